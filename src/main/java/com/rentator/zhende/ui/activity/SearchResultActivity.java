/*
 * Shows search results for either goods or shops in one container, picking the start mode from
 * intent extras in initView and letting the user switch through a popup under the title. A side
 * drawer holds a filter panel with goods-type, price-range and "renqun" options. Each tap restyles
 * its option group and stores a query fragment in one of three single-key maps. Confirm checks any
 * typed price range, joins the stored fragments and hands the string to the goods fragment.
 * Tapping the search box opens SearchActivity1 with the current text, and the pause and resume
 * hooks report to the analytics agent.
 */
package com.rentator.zhende.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.ui.fragment.SearchGoodsFragment1;
import com.rentator.zhende.ui.fragment.SearchShopFragment1;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Acts as the single click handler for every view registered in findViews, dispatching on view id.
 * It also serves as the goods fragment's KeywordCallback, so that fragment can push a keyword back
 * into the search box through onReturnKeyword.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, SearchGoodsFragment1.KeywordCallback {

    /**
     * Stays null until the title is first tapped. showChooserPopup then builds it once and reuses
     * it, so its two button listeners are attached a single time for the life of the activity.
     */
    private PopupWindow chooserPopup;
    /**
     * Hosts filterPanel as its drawer child. The goods popup button unlocks it and the shop popup
     * button locks it closed, so the filter can only be reached in goods mode.
     */
    private DrawerLayout drawerLayout;
    /**
     * Passed to openDrawer when the title-right text is tapped and to closeDrawer after a confirm
     * that passes validation.
     */
    private RelativeLayout filterPanel;
    /**
     * Both fragments are created in initView and share the container fl_searchResult. The show
     * methods use show/hide transactions so that only one is visible while the other keeps its
     * state.
     */
    private SearchGoodsFragment1 goodsFragment;
    private SearchShopFragment1 shopFragment;
    private EditText searchInput;
    private TextView titleText;
    private ImageView backButton;
    private TextView titleRightText;

    /**
     * Starts from the "keywords" extra, with "" when that extra is absent or empty. initView can
     * then replace it with gcName or brandName. It is pushed into a fragment only inside
     * showGoodsFragment and showShopFragment, just before each transaction.
     */
    private String keyword;
    /**
     * Read from the "isFromSearchActivity" extra and forwarded to goodsFragment.setBrandSelected,
     * both in initView and every time the goods button in the popup is tapped.
     */
    private boolean isFromSearchActivity = false;
    private String tag;
    private String brandId;
    private String brandName;
    private String category;
    private String gcId;
    private String gcName;
    /**
     * Both referral fields are overwritten in initView by getStringExtra, which returns null when
     * the caller did not set them.
     */
    private String referPage = "";
    private String referModel = "";
    /**
     * Together with referPage, referModel and keyWordSensor, these form the five arguments that
     * initView passes to goodsFragment.setSearchState in the goods paths.
     */
    private boolean isHistory = false;
    private boolean isRecommend = false;
    private String keyWordSensor = "";
    /**
     * Read from the "coupon_type" extra and checked only in the explicit "goods" category branch.
     * A value of "1" preselects the self-goods option and reloads the fragment with "&is_self=1".
     */
    private String couponType = "";

    /**
     * Each filter option is a triple of layout, label and icon. A selected option gets the confirm
     * drawable, white text and a visible icon. Unselected ones get the grey background, dark text
     * and an invisible icon.
     */
    private RelativeLayout selfGoodsLayout ;
    private TextView selfGoodsText;
    private ImageView selfGoodsIcon;
    private RelativeLayout allGoodsLayout ;
    private TextView allGoodsText;
    private ImageView allGoodsIcon;

    /**
     * The seven preset price options match selections 1 to 7 of setPriceSelection, in field order.
     * Selections 0 and 8 leave all seven unhighlighted.
     */
    private RelativeLayout price1000Layout ;
    private TextView price1000Text;
    private ImageView price1000Icon ;
    private RelativeLayout price3000Layout ;
    private TextView price3000Text;
    private ImageView price3000Icon ;
    private RelativeLayout price5000Layout ;
    private TextView price5000Text;
    private ImageView price5000Icon ;
    private RelativeLayout price10000Layout ;
    private TextView price10000Text;
    private ImageView price10000Icon ;
    private RelativeLayout price20000Layout ;
    private TextView price20000Text;
    private ImageView price20000Icon ;
    private RelativeLayout price100000Layout ;
    private TextView price100000Text;
    private ImageView price100000Icon ;
    private RelativeLayout price10wUpperLayout ;
    private TextView price10wUpperText;
    private ImageView price10wUpperIcon;

    /**
     * Free-text price bounds. Their watchers in findViews deselect the preset options as soon as
     * either holds non-blank text. onClick checks them again on confirm before any filter is
     * applied.
     */
    private EditText priceLowInput ;
    private EditText priceHighInput ;

    /**
     * The four options map, in field order, to selections 0 to 3 of setSexSelection. Each
     * selection writes its own "renqun" value into sexParams.
     */
    private RelativeLayout manLayout ;
    private TextView manText;
    private ImageView manIcon ;
    private RelativeLayout ladyLayout ;
    private TextView ladyText;
    private ImageView ladyIcon ;
    private RelativeLayout middleLayout ;
    private TextView middleText;
    private ImageView middleIcon ;
    private RelativeLayout allSexLayout ;
    private TextView allSexText;
    private ImageView allSexIcon ;

    /**
     * clearText resets all three option groups without reloading anything. confirmText validates
     * the typed bounds and then runs applyFilters.
     */
    private TextView clearText;
    private TextView confirmText;

    /**
     * Replaced in initView by the "paixu_id" extra, which is null when the extra is absent.
     */
    private  String sortId = "0";

    /**
     * The first three are read from boolean extras that default to false. isCategory and isBrand
     * decide whether keyword is replaced by gcName or brandName. isNew goes to setSortByLatest.
     */
    private boolean isGcNameItem ;
    private boolean isCategory;//是否是点击的分类来搜索
    private boolean isBrand;//是否是点击的品牌图标来搜索
    private boolean isNew ;

    /**
     * Order matters here. findViews must run before any view is touched. The goods fragment must
     * exist and receive all of its presets (keyword, sort, brand, price, search state) before
     * showGoodsFragment adds it.
     */
    @Override
    public void initView() {
        // The layout must be set before findViews, because every findViewById call there searches
        // this content view.
        setContentView(R.layout.activity_search_result1);
        SysApplication.getInstance().addActivity(this);
        findViews();

        // Seeds the goods-type map with an empty value so the first applyFilters omits is_self.
        // priceParams and sexParams start empty, and their null lookups are skipped by
        // TextUtils.isEmpty.
        goodsTypeParams.put(GOODS_TYPE,"");

        // A fresh goods fragment is registered with this activity as its KeywordCallback before
        // any preset is applied to it.
        goodsFragment = new SearchGoodsFragment1();
        goodsFragment.setKeywordListener(this);
        shopFragment = new SearchShopFragment1();
        // tag is assigned only when the extra is non-empty. Otherwise it keeps its prior value,
        // which is null on the first pass.
        String tagStr = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tagStr)){
            tag = tagStr;
        }

        referPage = getIntent().getStringExtra("referPage");
        referModel = getIntent().getStringExtra("referModel");
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        isRecommend = getIntent().getBooleanExtra("isRecommend", false);
        keyWordSensor = getIntent().getStringExtra("keyWordSensor");

        // isFinish and isShow are only read here. isShow defaults to true and isFinish to false
        // when the caller omits them.
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        isFromSearchActivity = getIntent().getBooleanExtra("isFromSearchActivity",false);
        // isNew defaults to false. It must be passed to the fragment before showGoodsFragment adds
        // it, so that the first load uses it.
        isNew = getIntent().getBooleanExtra("isNew", false);
        goodsFragment.setSortByLatest(isNew);
        sortId = getIntent().getStringExtra("paixu_id");
        goodsFragment.setPresetSort(sortId);
        isShow = getIntent().getBooleanExtra("isShow", true);
        isBrand = getIntent().getBooleanExtra("isBrand",false);
        brandId = getIntent().getStringExtra("brand_id");
        brandName = getIntent().getStringExtra("brandName");
        isCategory = getIntent().getBooleanExtra("isCategory",false);
        isGcNameItem = getIntent().getBooleanExtra("gc_name_item",false);
        gcId = getIntent().getStringExtra("gc_id");
        gcName = getIntent().getStringExtra("gc_name");

        // The null and empty cases collapse to "" here, so neither setText nor a fragment gets
        // null from this extra. A later gcName or brandName override can still bring null back.
        keyword = getIntent().getStringExtra("keywords");
        if (TextUtils.isEmpty(keyword)){
            keyword = "";
        }
        // The box shows the "keywords" extra as read above. The gcName and brandName overrides
        // below change only the keyword field, so the box and the fragment's query can differ. For
        // example, with no keywords and isBrand true, the box stays empty while the fragment gets
        // brandName.
        searchInput.setText(keyword);
        // Long keywords are cut with an ellipsis at the end instead of scrolling, since the box is
        // only a tap target here.
        searchInput.setEllipsize(TextUtils.TruncateAt.END);
        category = getIntent().getStringExtra("category");
        couponType = getIntent().getStringExtra("coupon_type");

        // An empty or missing category behaves like "goods", except that coupon_type is not
        // examined in this branch.
        if (TextUtils.isEmpty(category)) {
            titleText.setText("商品");
            titleRightText.setVisibility(View.VISIBLE);
            // isCategory is applied before isBrand. When both flags are true, brandName wins
            // because it is assigned last.
            if (isCategory){
                keyword = gcName;
            }

            if(isBrand){
                keyword = brandName;
            }
            goodsFragment.setBrandSelected(isFromSearchActivity);
            // The "GOODS_PRICE" intent extra is forwarded only when non-empty. It is unrelated to
            // priceParams, even though the map key constant has the same text.
            String lowerAndHigher = getIntent().getStringExtra("GOODS_PRICE");
            if (!TextUtils.isEmpty(lowerAndHigher)){
                goodsFragment.setFilterValue(lowerAndHigher);
            }
            // referPage, referModel and keyWordSensor may be null here, since getStringExtra
            // replaced their "" defaults.
            goodsFragment.setSearchState(referPage, referModel, isHistory, isRecommend, keyWordSensor);
        }else {
            if (category.equals("goods")) {
                titleText.setText("商品");
                titleRightText.setVisibility(View.VISIBLE);
                if (isCategory){
                    keyword = gcName;
                }
                if(isBrand){
                    keyword = brandName;
                }

                goodsFragment.setBrandSelected(isFromSearchActivity);

                String lowerAndHigher = getIntent().getStringExtra("GOODS_PRICE");
                if (!TextUtils.isEmpty(lowerAndHigher)){
                    goodsFragment.setFilterValue(lowerAndHigher);
                }
                goodsFragment.setSearchState(referPage, referModel, isHistory, isRecommend, keyWordSensor);

                // The isEmpty check comes before equals, so a missing extra is skipped. Selection
                // 0 also logs its analytics event and stores "&is_self=1" in goodsTypeParams, so a
                // later drawer confirm keeps that filter. The fragment is reloaded right away with
                // false as the second argument, while applyFilters passes true.
                if(!TextUtils.isEmpty(couponType) && couponType.equals("1")) {
                    setGoodsTypeSelection(0);
                    goodsFragment.setFilterAndReload("&is_self=1",false);
                }
            } else if (category.equals("shop")) {
                // Shop mode returns early so showGoodsFragment is never reached. The filter entry
                // is hidden, but the drawer lock mode is not changed here.
                showShopFragment();
                titleText.setText("店铺");
                titleRightText.setVisibility(View.GONE);
                return;
            } else {
                // Any other category returns without adding either fragment, which leaves the
                // result container empty.
                return;
            }
        }
        // Reached only for an empty category or "goods", after every goods preset has been
        // applied.
        showGoodsFragment();
    }

    /**
     * Each map holds one key, given by the constant below it. A new selection overwrites the
     * previous value, so each map carries at most one fragment of the query string.
     */
    private HashMap<String,String> goodsTypeParams = new HashMap<>();
    private HashMap<String,String> priceParams = new HashMap<>();
    private HashMap<String,String> sexParams = new HashMap<>();

    private static final String GOODS_TYPE = "GOODS_TYPE";
    private static final String GOODS_PRICE = "GOODS_PRICE";
    private static final String SUIT_SEX = "SUIT_SEX";

    /**
     * Every clickable view registered here routes to onClick. The lookups assume the layout set in
     * initView contains all of these ids.
     */
    private void findViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        searchInput = (EditText) findViewById(R.id.search_et_input);
        // The box is not focusable, so a tap never opens the keyboard here. The click is handled
        // in onClick as a jump to SearchActivity1.
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_name);
        titleText.setOnClickListener(this);
        filterPanel = (RelativeLayout) findViewById(R.id.rl_filter);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleRightText = (TextView) findViewById(R.id.fl_title_right);
        titleRightText.setOnClickListener(this);

        selfGoodsLayout = (RelativeLayout) findViewById(R.id.rl_self_goods);
        selfGoodsLayout.setOnClickListener(this);
        selfGoodsText = (TextView) findViewById(R.id.tv_self_goods);
        selfGoodsIcon = (ImageView) findViewById(R.id.iv_self_goods);
        allGoodsLayout = (RelativeLayout) findViewById(R.id.rl_all_goods);
        allGoodsLayout.setOnClickListener(this);
        allGoodsText = (TextView) findViewById(R.id.tv_all_goods);
        allGoodsIcon= (ImageView) findViewById(R.id.iv_all_goods);

        price1000Layout = (RelativeLayout) findViewById(R.id.rl_1000);
        price1000Layout.setOnClickListener(this);
        price1000Text= (TextView) findViewById(R.id.tv_1000);
        price1000Icon= (ImageView) findViewById(R.id.iv_1000);

        price3000Layout = (RelativeLayout) findViewById(R.id.rl_3000);
        price3000Layout.setOnClickListener(this);
        price3000Text= (TextView) findViewById(R.id.tv_3000);
        price3000Icon= (ImageView) findViewById(R.id.iv_3000);

        price5000Layout = (RelativeLayout) findViewById(R.id.rl_5000);
        price5000Layout.setOnClickListener(this);
        price5000Text= (TextView) findViewById(R.id.tv_5000);
        price5000Icon= (ImageView) findViewById(R.id.iv_5000);

        price10000Layout = (RelativeLayout) findViewById(R.id.rl_10000);
        price10000Layout.setOnClickListener(this);
        price10000Text= (TextView) findViewById(R.id.tv_10000);
        price10000Icon= (ImageView) findViewById(R.id.iv_10000);

        price20000Layout = (RelativeLayout) findViewById(R.id.rl_20000);
        price20000Layout.setOnClickListener(this);
        price20000Text= (TextView) findViewById(R.id.tv_20000);
        price20000Icon= (ImageView) findViewById(R.id.iv_20000);

        price100000Layout = (RelativeLayout) findViewById(R.id.rl_100000);
        price100000Layout.setOnClickListener(this);
        price100000Text= (TextView) findViewById(R.id.tv_100000);
        price100000Icon= (ImageView) findViewById(R.id.iv_100000);

        price10wUpperLayout = (RelativeLayout) findViewById(R.id.rl_10w_uper);
        price10wUpperLayout.setOnClickListener(this);
        price10wUpperText= (TextView) findViewById(R.id.tv_10w_uper);
        price10wUpperIcon= (ImageView) findViewById(R.id.iv_10w_uper);

        manLayout = (RelativeLayout) findViewById(R.id.rl_man);
        manLayout.setOnClickListener(this);
        manText= (TextView) findViewById(R.id.tv_man);
        manIcon= (ImageView) findViewById(R.id.iv_man);

        ladyLayout = (RelativeLayout) findViewById(R.id.rl_lady);
        ladyLayout.setOnClickListener(this);
        ladyText= (TextView) findViewById(R.id.tv_lady);
        ladyIcon= (ImageView) findViewById(R.id.iv_lady);

        middleLayout = (RelativeLayout) findViewById(R.id.rl_midle);
        middleLayout.setOnClickListener(this);
        middleText= (TextView) findViewById(R.id.tv_midle);
        middleIcon= (ImageView) findViewById(R.id.iv_midle);

        allSexLayout = (RelativeLayout) findViewById(R.id.rl_allsex);
        allSexLayout.setOnClickListener(this);
        allSexText= (TextView) findViewById(R.id.tv_allsex);
        allSexIcon= (ImageView) findViewById(R.id.iv_allsex);

        clearText= (TextView) findViewById(R.id.clear);
        clearText.setOnClickListener(this);
        confirmText= (TextView) findViewById(R.id.confirm);
        confirmText.setOnClickListener(this);

        priceLowInput= (EditText) findViewById(R.id.price_low);
        priceHighInput= (EditText) findViewById(R.id.price_high);

        // When the low field gets non-blank text, every preset is deselected and both fields'
        // current text is stored as the range. When it becomes blank and the high field is blank
        // too, the price fragment is cleared. If low turns blank while high still has text,
        // priceParams keeps its last value.
        priceLowInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The Editable already holds the new text when onTextChanged runs, so
                // setPriceSelection(0) reads the updated value. For example, typing "200" with an
                // empty high field stores "&min_price=200&max_price=".
                if (s.toString().trim().length()>0){
                    setPriceSelection(0);
                } else if (priceHighInput.getText().toString().trim().length()==0){
                    priceParams.put(GOODS_PRICE,"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the low-field watcher with the two fields swapped. Either field alone is enough
        // to switch the panel into custom-range mode.
        priceHighInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length()>0){
                    setPriceSelection(0);
                } else if (priceLowInput.getText().toString().trim().length()==0){
                    priceParams.put(GOODS_PRICE,"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            // Closing the drawer hides any soft keyboard left open by the price inputs. The focus
            // and token checks skip the call when no focused view is attached to a window.
            @Override
            public void onDrawerClosed(View drawerView) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }

    /**
     * Selection 0 highlights self goods, 1 highlights all goods, and 2 highlights neither, which
     * is used by clear. Selections 1 and 2 both store "", so the filter omits is_self. Only 0 and
     * 1 log an analytics event, and any other value changes nothing.
     */
    private void setGoodsTypeSelection(int selection){
        if (selection == 0){
            MobclickAgent.onEvent(SearchResultActivity.this, "click27");
            selfGoodsLayout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            selfGoodsText.setTextColor(getResources().getColor(R.color.white));
            selfGoodsIcon.setVisibility(View.VISIBLE);
            allGoodsLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            allGoodsText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            allGoodsIcon.setVisibility(View.INVISIBLE);
            // Mirrors the highlighted option: it is true only after selection 0, and selections 1
            // and 2 set it back to false.
            isSelfGoods = true;
            goodsTypeParams.put(GOODS_TYPE,"&is_self=1");
        }else if(selection == 1){
            MobclickAgent.onEvent(SearchResultActivity.this, "click28");
            allGoodsLayout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            allGoodsText.setTextColor(getResources().getColor(R.color.white));
            allGoodsIcon.setVisibility(View.VISIBLE);
            selfGoodsLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            selfGoodsText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            selfGoodsIcon.setVisibility(View.INVISIBLE);
            isSelfGoods = false;
            goodsTypeParams.put(GOODS_TYPE,"");
        }else if(selection==2){
            allGoodsLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            allGoodsText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            allGoodsIcon.setVisibility(View.INVISIBLE);
            selfGoodsLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            selfGoodsText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            selfGoodsIcon.setVisibility(View.INVISIBLE);
            isSelfGoods = false;
            goodsTypeParams.put(GOODS_TYPE,"");
        }
    }

    /**
     * Selection 0 stores the typed range, 1 to 7 store the preset ranges, and 8 clears the price
     * filter. Every branch repaints all seven preset options, so at most one stays highlighted.
     * Values outside 0 to 8 change nothing.
     */
    private void setPriceSelection(int selection){
        if(selection==0){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            // The raw text of both fields is used untrimmed. An empty field yields an empty bound,
            // as in "&min_price=&max_price=500" when only the high field is filled.
            priceParams.put(GOODS_PRICE,"&min_price=" + priceLowInput.getText().toString() + "&max_price=" + priceHighInput.getText().toString());
        }else if(selection==1){
            price1000Layout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            price1000Text.setTextColor(getResources().getColor(R.color.white));
            price1000Icon.setVisibility(View.VISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            // Clearing the fields fires their watchers, which can write an empty price into
            // priceParams. The preset value is therefore stored after both setText calls, so it is
            // the one that remains.
            priceLowInput.setText("");
            priceHighInput.setText("");
            // The preset ranges are contiguous and non-overlapping: 0 to 1000, 1001 to 3000, 3001
            // to 5000, and so on. Each lower bound is one above the previous upper bound.
            priceParams.put(GOODS_PRICE,"&min_price=0" + "&max_price=1000");
        }else if(selection==2){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            price3000Text.setTextColor(getResources().getColor(R.color.white));
            price3000Icon.setVisibility(View.VISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            priceLowInput.setText("");
            priceHighInput.setText("");
            priceParams.put(GOODS_PRICE,"&min_price=1001" + "&max_price=3000");
        }else if(selection==3){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            price5000Text.setTextColor(getResources().getColor(R.color.white));
            price5000Icon.setVisibility(View.VISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            priceLowInput.setText("");
            priceHighInput.setText("");
            priceParams.put(GOODS_PRICE,"&min_price=3001" + "&max_price=5000");
        }else if(selection==4){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            price10000Text.setTextColor(getResources().getColor(R.color.white));
            price10000Icon.setVisibility(View.VISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            priceLowInput.setText("");
            priceHighInput.setText("");
            priceParams.put(GOODS_PRICE,"&min_price=5001" + "&max_price=10000");
        }else if(selection==5){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            price20000Text.setTextColor(getResources().getColor(R.color.white));
            price20000Icon.setVisibility(View.VISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            priceLowInput.setText("");
            priceHighInput.setText("");
            priceParams.put(GOODS_PRICE,"&min_price=10001" + "&max_price=20000");
        }else if(selection==6){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            price100000Text.setTextColor(getResources().getColor(R.color.white));
            price100000Icon.setVisibility(View.VISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            priceLowInput.setText("");
            priceHighInput.setText("");
            priceParams.put(GOODS_PRICE,"&min_price=20001" + "&max_price=100000");
        }else if(selection==7){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            price10wUpperText.setTextColor(getResources().getColor(R.color.white));
            price10wUpperIcon.setVisibility(View.VISIBLE);
            priceLowInput.setText("");
            priceHighInput.setText("");
            // The top preset is bounded above at 1000000 rather than left open, so its query still
            // carries both min_price and max_price.
            priceParams.put(GOODS_PRICE,"&min_price=100001" + "&max_price=1000000");
        }else if(selection==8){
            price1000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price1000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price1000Icon.setVisibility(View.INVISIBLE);
            price3000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price3000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price3000Icon.setVisibility(View.INVISIBLE);
            price5000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price5000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price5000Icon.setVisibility(View.INVISIBLE);
            price10000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10000Icon.setVisibility(View.INVISIBLE);
            price20000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price20000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price20000Icon.setVisibility(View.INVISIBLE);
            price100000Layout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price100000Text.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price100000Icon.setVisibility(View.INVISIBLE);
            price10wUpperLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            price10wUpperText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            price10wUpperIcon.setVisibility(View.INVISIBLE);
            priceLowInput.setText("");
            priceHighInput.setText("");
            // Clearing stores "", so applyFilters leaves the price out of the query entirely. The
            // watchers fired by the setText calls above also write "".
            priceParams.put(GOODS_PRICE,"");
        }
    }

    /**
     * Selections 0 to 3 highlight one option and store renqun 1, 2, 3 or 0. Selection 4 highlights
     * none but also stores "&renqun=0". Because of this, after clear the applied filter still ends
     * with "&renqun=0", while the type and price parts drop out.
     */
    private void setSexSelection(int selection){
        if (selection==0){
            manLayout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            manText.setTextColor(getResources().getColor(R.color.white));
            manIcon.setVisibility(View.VISIBLE);
            ladyLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            ladyText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            ladyIcon.setVisibility(View.INVISIBLE);
            middleLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            middleText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            middleIcon.setVisibility(View.INVISIBLE);
            allSexLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            allSexText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            allSexIcon.setVisibility(View.INVISIBLE);
            sexParams.put(SUIT_SEX,"&renqun=1");
        }else if(selection == 1){
            manLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            manText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            manIcon.setVisibility(View.INVISIBLE);
            ladyLayout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            ladyText.setTextColor(getResources().getColor(R.color.white));
            ladyIcon.setVisibility(View.VISIBLE);
            middleLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            middleText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            middleIcon.setVisibility(View.INVISIBLE);
            allSexLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            allSexText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            allSexIcon.setVisibility(View.INVISIBLE);
            sexParams.put(SUIT_SEX,"&renqun=2");
        }else if(selection == 2){
            manLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            manText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            manIcon.setVisibility(View.INVISIBLE);
            ladyLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            ladyText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            ladyIcon.setVisibility(View.INVISIBLE);
            middleLayout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            middleText.setTextColor(getResources().getColor(R.color.white));
            middleIcon.setVisibility(View.VISIBLE);
            allSexLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            allSexText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            allSexIcon.setVisibility(View.INVISIBLE);
            sexParams.put(SUIT_SEX,"&renqun=3");
        }else if(selection == 3){
            manLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            manText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            manIcon.setVisibility(View.INVISIBLE);
            ladyLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            ladyText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            ladyIcon.setVisibility(View.INVISIBLE);
            middleLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            middleText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            middleIcon.setVisibility(View.INVISIBLE);
            allSexLayout.setBackground(getResources().getDrawable(R.drawable.shape_button_search_confirm));
            allSexText.setTextColor(getResources().getColor(R.color.white));
            allSexIcon.setVisibility(View.VISIBLE);
            sexParams.put(SUIT_SEX,"&renqun=0");
        }else if(selection == 4){
            manLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            manText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            manIcon.setVisibility(View.INVISIBLE);
            ladyLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            ladyText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            ladyIcon.setVisibility(View.INVISIBLE);
            middleLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            middleText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            middleIcon.setVisibility(View.INVISIBLE);
            allSexLayout.setBackgroundColor(getResources().getColor(R.color.grey_f4f7f8));
            allSexText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
            allSexIcon.setVisibility(View.INVISIBLE);
            sexParams.put(SUIT_SEX,"&renqun=0");
        }
    }

    /**
     * Joins the three parts in a fixed order (type, price, renqun) and skips empty or absent ones.
     * For example, self goods plus the 0 to 1000 preset plus renqun 1 gives
     * "&is_self=1&min_price=0&max_price=1000&renqun=1". With nothing chosen the result is "", and
     * it is still passed on.
     */
    private void applyFilters() {
        String filter = "";
        if(!TextUtils.isEmpty(goodsTypeParams.get(GOODS_TYPE))){
            filter = filter + goodsTypeParams.get(GOODS_TYPE);
        }
        if (!TextUtils.isEmpty(priceParams.get(GOODS_PRICE))) {
            filter = filter + priceParams.get(GOODS_PRICE);
        }
        if (!TextUtils.isEmpty(sexParams.get(SUIT_SEX))) {
            filter = filter + sexParams.get(SUIT_SEX);
        }
        goodsFragment.setFilterAndReload(filter,true);
    }

    /**
     * The popup is built on first use and then shown again each time. Its size wraps the inflated
     * chooser layout.
     */
    private void showChooserPopup() {
        if (chooserPopup == null) {
            chooserPopup = new PopupWindow(this);
            chooserPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            chooserPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_search_chooser, null);
            chooserPopup.setContentView(view);
            // A transparent ColorDrawable serves as the background. With setFocusable(true) the
            // popup takes input focus while it is showing.
            chooserPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            chooserPopup.setOutsideTouchable(false);
            chooserPopup.setFocusable(true);

            Button goodsButton = (Button) view.findViewById(R.id.btn_goods);
            Button shopButton = (Button) view.findViewById(R.id.btn_shop);

            goodsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goods choice is stored through SpUtils under "others"/"category" as
                    // "isGoods". The goods fragment is then shown with the current keyword and
                    // given the brand flag again. Finally the drawer is unlocked so the filter can
                    // be reached.
                    MobclickAgent.onEvent(SearchResultActivity.this, "click19");
                    titleText.setText("商品");
                    SpUtils.putString(SearchResultActivity.this, "others", "category", "isGoods");
                    titleRightText.setVisibility(View.VISIBLE);
                    chooserPopup.dismiss();
                    showGoodsFragment();
                    goodsFragment.setBrandSelected(isFromSearchActivity);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            });

            shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop choice stores "isShop" and hides the filter entry. It locks the
                    // drawer closed so swiping cannot open the goods-only filter panel.
                    MobclickAgent.onEvent(SearchResultActivity.this, "click20");
                    titleText.setText("店铺");
                    titleRightText.setVisibility(View.GONE);
                    SpUtils.putString(SearchResultActivity.this, "others", "category", "isShop");
                    chooserPopup.dismiss();
                    showShopFragment();
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            });
        }
        // Anchors the popup under the title text with zero offsets, each time the title is tapped.
        chooserPopup.showAsDropDown(titleText, 0, 0, Gravity.BOTTOM);

    }

    /**
     * The keyword is set on every call, so switching back to goods resends the current keyword
     * field. The fragment is added only the first time, and later calls just show it and hide the
     * shop fragment.
     */
    private void showGoodsFragment() {
        goodsFragment.setKeyword(keyword);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!goodsFragment.isAdded()) {
            //添加到Activity中
            transaction.add(R.id.fl_searchResult, goodsFragment);
        }
        transaction.show(goodsFragment).hide(shopFragment);
        transaction.commit();
    }

    /**
     * Mirrors showGoodsFragment: the keyword is set each time, the shop fragment is added once,
     * and the goods fragment is hidden.
     */
    private void showShopFragment() {
        shopFragment.setKeyword(keyword);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(!shopFragment.isAdded()) {
            //添加到Activity中
            transaction.add(R.id.fl_searchResult, shopFragment);
        }
        transaction.show(shopFragment).hide(goodsFragment);
        transaction.commit();
    }

    /**
     * Updates only the search box text. The keyword field is left alone, so a later popup switch
     * still sends the previous keyword to the fragment.
     */
    @Override
    public void onReturnKeyword(String keyword) {
        searchInput.setText(keyword);
    }

    public void onResultsLoaded() {

    }

    public void onResultsCleared() {

    }

    /**
     * The default back handling runs first. The goods fragment's popups are dismissed only if that
     * fragment is still in the resumed state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (goodsFragment.isResumed()) {
            goodsFragment.dismissAllPopups();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Option taps only restyle and store values; nothing reloads until
        // confirm.
        switch (v.getId()) {
            case R.id.tv_name:
                // Any open goods-fragment popups are closed before the chooser appears, so two
                // popups are not stacked.
                goodsFragment.dismissAllPopups();
                showChooserPopup();
                break;
            case R.id.iv_back:
                // The keyboard is hidden using the decor view's token before finish, so it does
                // not stay up after the activity closes.
                InputMethodManager imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),0);     //强制隐藏键盘
                finish();
                break;
            case R.id.fl_title_right:
                goodsFragment.dismissAllPopups();
                // Reachable only in goods mode, since this view is set to GONE whenever shop mode
                // is chosen.
                drawerLayout.openDrawer(filterPanel);
                break;
            case R.id.rl_self_goods:
                setGoodsTypeSelection(0);
                break;
            case R.id.rl_all_goods:
                setGoodsTypeSelection(1);
                break;
            case R.id.rl_1000:
                setPriceSelection(1);
                break;
            case R.id.rl_3000:
                setPriceSelection(2);
                break;
            case R.id.rl_5000:
                setPriceSelection(3);
                break;
            case R.id.rl_10000:
                setPriceSelection(4);
                break;
            case R.id.rl_20000:
                setPriceSelection(5);
                break;
            case R.id.rl_100000:
                setPriceSelection(6);
                break;
            case R.id.rl_10w_uper:
                setPriceSelection(7);
                break;
            case R.id.rl_man:
                setSexSelection(0);
                break;
            case R.id.rl_lady:
                setSexSelection(1);
                break;
            case R.id.rl_midle:
                setSexSelection(2);
                break;
            case R.id.rl_allsex:
                setSexSelection(3);
                break;
            // Clear resets all three groups to their empty states and does not reload. Results
            // change only when confirm is tapped afterwards.
            case R.id.clear:
                setGoodsTypeSelection(2);
                setPriceSelection(8);
                setSexSelection(4);
                break;
            case R.id.confirm:
                // Both fields empty means no custom range, and the presets or stored values are
                // used as they are. Exactly one filled field shows a toast and returns, which
                // leaves the drawer open and applies nothing.
                if (TextUtils.isEmpty(priceLowInput.getText().toString()) && TextUtils.isEmpty(priceHighInput.getText().toString())) {
                    // no custom price range entered
                } else if (TextUtils.isEmpty(priceLowInput.getText().toString()) && !TextUtils.isEmpty(priceHighInput.getText().toString())) {
                    ToastUtil.showToast("请输入价格底限");
                    return;
                } else if (!TextUtils.isEmpty(priceLowInput.getText().toString()) && TextUtils.isEmpty(priceHighInput.getText().toString())) {
                    ToastUtil.showToast("请输入价格上限");
                    return;
                } else {
                    // Both bounds are parsed as integers after trimming. The low bound must be
                    // strictly below the high bound, so 500 and 500 is rejected, while 500 and 600
                    // passes.
                    if(Integer.parseInt(priceLowInput.getText().toString().trim())>=Integer.parseInt(priceHighInput.getText().toString().trim())){
                        ToastUtil.showToast("价格上限必须高于价格底限");
                        return;
                    }
                }
                // Filters are applied before the drawer closes. The drawer listener then hides the
                // keyboard that the price inputs may have opened.
                applyFilters();
                drawerLayout.closeDrawer(filterPanel);
                break;
            case R.id.search_et_input:
                // An empty title or "商品" maps to goods, and any other title text maps to shop. The
                // result is passed to SearchActivity1 as "categoryName".
                String cateName = titleText.getText().toString().trim();
                if (TextUtils.isEmpty(cateName)) {
                    cateName = "商品";
                }else if (cateName.equals("商品")) {
                    cateName = "商品";
                } else {
                    cateName = "店铺";
                }

                // SearchActivity1 is started without finishing this activity, so this screen stays
                // on the back stack. The search text is passed trimmed, along with a fixed
                // referPage and an empty referModel.
                Intent intent = new Intent(this, SearchActivity1.class);
                intent.putExtra("searchKeywords", searchInput.getText().toString().trim());
                intent.putExtra("searchResult", true);
                intent.putExtra("referPage", "搜索结果列表页");
                intent.putExtra("referModel", "");
                intent.putExtra("categoryName", cateName);
                startActivity(intent);
                break;

        }
    }

    /**
     * Both flags are set once in initView from their intent extras, with defaults true for isShow
     * and false for isFinish.
     */
    private boolean isShow, isFinish;

    /**
     * Each analytics pause call here pairs with the resume call in onResume, following the
     * activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Kept in step with setGoodsTypeSelection and set to true only by selection 0.
     */
    private boolean isSelfGoods = false;
}
