/*
 * Shows search results for goods or shops in one content frame and lets the user switch between
 * the two. initData copies the launching intent's extras into fields once and then picks a
 * fragment; the fragments read those fields back through the public getters. showingShops records
 * which fragment is on screen, so the title popup and the search-box jump know the current mode.
 * Tapping the title opens a two-button popup, tapping the read-only search box opens
 * SearchActivity1 with the current words, and the back arrow hides the keyboard before finishing.
 */
package com.rentator.zhende.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.fragment.SearchGoodsFragment;
import com.rentator.zhende.ui.fragment.SearchShopFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜索结果页（商品 / 店铺），装 {@link SearchGoodsFragment} 或 {@link SearchShopFragment}。
 * 两个 fragment 在创建视图时通过下面的 getter 读取搜索条件，所以切换时会新建 fragment。
 * Extras 与 {@link SearchResultActivity} 相同：keywords, category（"goods"/"shop"）, tag,
 * isBrand / brand_id / brandName, isCategory / gc_id / gc_name / gc_name_item, isNew,
 * isFromSearchActivity。筛选由商品 fragment 自己的弹窗完成，所以右侧抽屉锁住不用。
 */
public class SearchActivityResult extends BaseActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    private EditText searchInput;
    private TextView titleText;
    private ImageView backButton;
    private TextView titleRightText;
    /**
     * Built on the first title tap and reused afterwards.
     */
    private PopupWindow chooserPopup;

    private String keyWords;
    private String tag;
    private boolean isBrand;
    private String brandId;
    private String brandName;
    private boolean isCategory;
    private String categoryId;
    private String categoryName;
    private boolean isCategoryItem;
    private boolean isNew;
    private boolean isFromSearchActivity;
    /**
     * True while the shop fragment is shown; the popup buttons and the search-box jump read it at
     * click time.
     */
    private boolean showingShops;

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_result1);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        searchInput = (EditText) findViewById(R.id.search_et_input);
        titleText = (TextView) findViewById(R.id.tv_name);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleRightText = (TextView) findViewById(R.id.fl_title_right);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        titleRightText.setVisibility(View.GONE);
        // Tapping the box goes back to the search entry screen instead of editing here.
        searchInput.setFocusable(false);
    }

    @Override
    public void initListener() {
        searchInput.setOnClickListener(this);
        titleText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        keyWords = intent.getStringExtra("keywords");
        // Missing keywords become "", so getKeyWords never returns null and the box shows an empty
        // string.
        if (keyWords == null) {
            keyWords = "";
        }
        tag = intent.getStringExtra("tag");
        isBrand = intent.getBooleanExtra("isBrand", false);
        brandId = intent.getStringExtra("brand_id");
        brandName = intent.getStringExtra("brandName");
        isCategory = intent.getBooleanExtra("isCategory", false);
        categoryId = intent.getStringExtra("gc_id");
        categoryName = intent.getStringExtra("gc_name");
        isCategoryItem = intent.getBooleanExtra("gc_name_item", false);
        isNew = intent.getBooleanExtra("isNew", false);
        isFromSearchActivity = intent.getBooleanExtra("isFromSearchActivity", false);
        searchInput.setText(keyWords);
        searchInput.setEllipsize(TextUtils.TruncateAt.END);

        // Only the exact value "shop" opens shops; a missing or different category falls back to
        // goods.
        if ("shop".equals(intent.getStringExtra("category"))) {
            showShops();
        } else {
            showGoods();
        }
    }

    private void showGoods() {
        // The flag is set before the fragment is created, so it always matches what the frame is
        // about to show.
        showingShops = false;
        titleText.setText("商品");
        SearchGoodsFragment fragment = new SearchGoodsFragment();
        // Only the goods fragment is told whether the search came from SearchActivity; the shop
        // fragment gets no such flag.
        fragment.setFromSearchActivity(isFromSearchActivity);
        replaceContent(fragment);
    }

    private void showShops() {
        showingShops = true;
        titleText.setText("店铺");
        replaceContent(new SearchShopFragment());
    }

    private void replaceContent(Fragment fragment) {
        // replace removes whichever result fragment was there. commitAllowingStateLoss does not
        // throw when the state is already saved, but the change may then not be restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_searchResult, fragment)
                .commitAllowingStateLoss();
    }

    private void showChooserPopup() {
        if (chooserPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_search_chooser, null);
            chooserPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable, even a transparent one, is what lets outside touches dismiss
            // a PopupWindow on older Android versions.
            chooserPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            chooserPopup.setFocusable(true);
            chooserPopup.setOutsideTouchable(true);
            Button goodsButton = (Button) view.findViewById(R.id.btn_goods);
            Button shopButton = (Button) view.findViewById(R.id.btn_shop);
            goodsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooserPopup.dismiss();
                    // Picking the type already shown only closes the popup, so the current results
                    // are not reloaded.
                    if (showingShops) {
                        showGoods();
                    }
                }
            });
            shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooserPopup.dismiss();
                    if (!showingShops) {
                        showShops();
                    }
                }
            });
        }
        // Drops down under the title, which is the view that opened it.
        chooserPopup.showAsDropDown(titleText, 0, 0, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
                showChooserPopup();
                break;
            case R.id.iv_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before finishing so that it does not stay open over the
                // previous screen.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
                break;
            case R.id.search_et_input:
                Intent intent = new Intent(this, SearchActivity1.class);
                // The new search screen gets the trimmed current words and the label of the type
                // now shown; this screen is not finished and stays on the back stack.
                intent.putExtra("searchKeywords", searchInput.getText().toString().trim());
                intent.putExtra("searchResult", true);
                intent.putExtra("referPage", "搜索结果列表页");
                intent.putExtra("referModel", "");
                intent.putExtra("categoryName", showingShops ? "店铺" : "商品");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The getters are the fragments' only source of the search conditions; before initData runs
     * they return null or false.
     */
    public String getKeyWords() {
        return keyWords;
    }

    public String getTag() {
        return tag;
    }

    public boolean getIsBrand() {
        return isBrand;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public boolean getIsCategory() {
        return isCategory;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean getIsCategoryItem() {
        return isCategoryItem;
    }

    public boolean getIsNew() {
        return isNew;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is opened here and closed in onPause, so each visit to the screen
        // is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
