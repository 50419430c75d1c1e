/*
 * Shows one shop's page, picked by the storeID intent extra. onCreate reads that id, plus the
 * signed-in user's key and own store id from SpUtil, binds the views, then sends two Volley
 * requests on the shared MyApplication queue: one for shop details and one for follow status. It
 * also places the on-sale fragment in the container. The detail response fills the header, rating
 * tag and avatar, hides the bottom bar on the user's own shop and records the shop in the chat
 * list. Clicks swap the three tab fragments, toggle following, open a chat or enlarge the avatar,
 * with callbacks and clicks sharing the following flag and shopBean.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.adapter.EaseUserSaver;
import com.hyphenate.easeui.adapter.MessageItemBean;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.SysApplication;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.bean.IfCareShopBean;
import com.rentator.zhende.bean.PersonalShopBean;
import com.rentator.zhende.ui.popup.BigPicturePopupWindow;
import com.rentator.zhende.ui.fragment.ShopFansFragment;
import com.rentator.zhende.ui.fragment.ShopYiShouFragment;
import com.rentator.zhende.ui.fragment.ShopZaiShouFragment;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PersonalShopActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView shopNameText;
    private TextView shopDescText;
    private TextView zaishouCountText;
    private TextView yishouCountText;
    private TextView fansCountText;
    private LinearLayout zaishouTab;
    private LinearLayout yishouTab;
    private LinearLayout fansTab;
    private LinearLayout rootLayout;
    private FrameLayout fragmentContainer;
    /**
     * Parsed detail response. It stays null until the loadShopDetail listener runs, which is why
     * the chat click checks it before use.
     */
    private PersonalShopBean shopBean;
    /**
     * Id of the shop shown, taken from the storeID extra. It goes into the detail URL and into
     * both POST bodies, and getStoreId returns it.
     */
    private String storeId;
    private TextView zaishouLabel;
    private TextView yishouLabel;
    private TextView fansLabel;
    private View zaishouIndicator;
    private View yishouIndicator;
    private View fansIndicator;
    private RelativeLayout chatLayout;
    private RelativeLayout followLayout;
    private RelativeLayout avatarLayout;
    private TextView followText;
    private ImageView followIcon;
    /**
     * Signed-in user's key from SpUtil. It is read again on each follow or chat click, so a login
     * made after onCreate is picked up there; an empty value sends the user to LoginActivity.
     */
    private String userKey;
    /**
     * Local follow state. The check_follow response sets it and each follow click flips it; it
     * decides which label and icon the follow button shows.
     */
    private boolean following = false;
    /**
     * Compared with the loaded shop's store_id to hide the bottom bar and to skip saving a
     * chat-list entry for one's own shop.
     */
    private String myStoreId; // 我的店铺ID
    private LinearLayout bottomBar;
    /**
     * Avatar URL from the detail response, used by the header image, the enlarged popup, the
     * chat-list entry and the chat extras. It stays null until the detail loads.
     */
    private String avatarUrl;
    private LinearLayout headLayout;
    private ImageView shopImage;
    private ImageView ratingImage;

    /**
     * 初始化控件
     */
    private void initViews() {
        shopImage = (ImageView) findViewById(R.id.iv_shop);
        shopNameText = (TextView) findViewById(R.id.tv_name);
        shopDescText = (TextView) findViewById(R.id.tv_desc);
        zaishouCountText = (TextView) findViewById(R.id.tv_zaishou);
        yishouCountText = (TextView) findViewById(R.id.tv_yishou);
        fansCountText = (TextView) findViewById(R.id.tv_fans);
        zaishouTab = (LinearLayout) findViewById(R.id.ll_zaishou);
        yishouTab = (LinearLayout) findViewById(R.id.ll_yishou);
        fansTab = (LinearLayout) findViewById(R.id.ll_fans);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.rl_root);
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_container);
        zaishouLabel = (TextView) findViewById(R.id.tv_name_zaishou);
        yishouLabel = (TextView) findViewById(R.id.tv_name_yishou);
        fansLabel = (TextView) findViewById(R.id.tv_name_fans);
        zaishouIndicator = findViewById(R.id.indicator1);
        yishouIndicator = findViewById(R.id.indicator2);
        fansIndicator = findViewById(R.id.indicator3);
        chatLayout = (RelativeLayout) findViewById(R.id.rl_ease);
        followLayout = (RelativeLayout) findViewById(R.id.rl_guanZhu);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        followText = (TextView) findViewById(R.id.tv_guanZhu);
        followIcon = (ImageView) findViewById(R.id.iv_add);
        bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        ratingImage = (ImageView) findViewById(R.id.iv_rating);
        // The six clickable areas share this activity's onClick, which dispatches on view id, so
        // every id registered here needs a matching case there.
        zaishouTab.setOnClickListener(this);
        yishouTab.setOnClickListener(this);
        fansTab.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
    }

    /**
     * 加载是否关注状态
     */
    private void loadFollowStatus() {
        // POSTs store_id and key as form fields. getParams reads the fields when Volley builds the
        // body, so storeId and userKey must be set before this runs.
        StringRequest volley = new StringRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=v3_shop&op=check_follow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        IfCareShopBean ifCareShopBean = GsonUtils.fromJson2(s, IfCareShopBean.class);
                        if (ifCareShopBean != null) {
                            // Result 0 means not followed and any other value means followed; e.g.
                            // 1 shows 已关注 with icon_added and sets following to true. If parsing
                            // yields null, the button keeps its current look.
                            int result = ifCareShopBean.getDatas().getResult();
                            if (result == 0) {
                                followText.setText("关注TA");
                                followIcon.setBackgroundResource(R.drawable.icon_adding);
                                following = false;
                            } else {
                                followText.setText("已关注");
                                followIcon.setBackgroundResource(R.drawable.icon_added);
                                following = true;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PersonalShopActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("store_id", storeId);
                map.put("key", userKey);
                return map;
            }
        };
        MyApplication.requestQueue.add(volley);
    }

    /**
     * 加载店铺信息
     */
    private void loadShopDetail() {
        // GET with storeId appended straight to the URL. Volley delivers the listener on the main
        // thread, which is what lets it update views directly.
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=v3_shop&op=detail&store_id=" + storeId
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                shopBean = GsonUtils.fromJson2(s, PersonalShopBean.class);
                PersonalShopBean.DatasBean.StoreInfoBean store_info = shopBean.getDatas().getStore_info();
                avatarUrl = store_info.getMember_avatar_url();
                // 自己的店铺隐藏底部栏
                String store_id = store_info.getStore_id();
                // A null store_id never matches, so in that case the bar stays visible.
                if (store_id != null && store_id.equals(myStoreId)) {
                    bottomBar.setVisibility(View.GONE);
                }
                String is_rating = store_info.getIs_rating();
                String store_remark = store_info.getStore_remark();
                // The rating image is set only when is_rating is non-empty. With an empty or missing
                // is_rating it stays as laid out.
                if (!TextUtils.isEmpty(is_rating)) {
                    // Two-level tag choice: is_rating "0" shows tag_0 only together with the
                    // remark 初来乍到, and is_rating "1" maps remark "1" through "5" to tag_1 through
                    // tag_5, so remark "3" gives tag_3. Any other pair leaves the image unchanged.
                    if (is_rating.equals("0") && store_remark.equals("初来乍到")) {
                        ratingImage.setBackgroundResource(R.drawable.tag_0);
                    }
                    if (is_rating.equals("1")) {
                        if (store_remark.equals("1")) {
                            ratingImage.setBackgroundResource(R.drawable.tag_1);
                        } else if (store_remark.equals("2")) {
                            ratingImage.setBackgroundResource(R.drawable.tag_2);
                        } else if (store_remark.equals("3")) {
                            ratingImage.setBackgroundResource(R.drawable.tag_3);
                        } else if (store_remark.equals("4")) {
                            ratingImage.setBackgroundResource(R.drawable.tag_4);
                        } else if (store_remark.equals("5")) {
                            ratingImage.setBackgroundResource(R.drawable.tag_5);
                        }
                    }
                }
                String easemob_username = store_info.getEasemob_username(); // 环信ID
                String store_name = store_info.getStore_name();
                String store_id1 = store_info.getStore_id();
                // Time of this visit, stored as the time text of the chat-list entry.
                String currentTime = getCurrentTime();
                // TextUtils.equals counts two nulls as equal, so with no saved store id and a null
                // shop id no entry is saved either.
                if (!TextUtils.equals(myStoreId, store_id1)) {
                    // 保存一条聊天列表的数据 我的店铺没有自己聊天 不保存
                    EaseUserSaver.addUser(new MessageItemBean(avatarUrl, store_name, "有消息", currentTime,
                            store_id1, easemob_username));
                }
                // 显示商铺详细信息
                showShopInfo();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PersonalShopActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets onDestroy cancel this request while it is still pending. The follow
        // requests are added without a tag, so cancelAll(this) does not touch them.
        request.setTag(this);
        MyApplication.requestQueue.add(request);
    }

    /**
     * 获得一个时间字符串
     */
    private String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());
        // hh is the 12-hour hour and the pattern has no AM/PM marker, so 14:05 formats as 02:05;
        // the default locale applies.
        SimpleDateFormat date_format = new SimpleDateFormat("hh:mm");
        String format = date_format.format(date);
        return format;
    }

    /**
     * 显示商铺详细信息
     */
    private void showShopInfo() {
        // Called only from the detail listener, after shopBean and avatarUrl are set; each field
        // is read again through the bean chain.
        shopNameText.setText(shopBean.getDatas().getStore_info().getStore_name());
        shopDescText.setText(shopBean.getDatas().getStore_info().getStore_sign());
        zaishouCountText.setText(shopBean.getDatas().getStore_info().getOnline_count());
        yishouCountText.setText(shopBean.getDatas().getStore_info().getSelloff_count());
        fansCountText.setText(shopBean.getDatas().getStore_info().getFans_count());
        // Glide shows loginoff while loading. With an empty URL nothing is loaded and the image
        // keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).placeholder(R.drawable.loginoff).into(shopImage);
        }
    }

    /**
     * 提交关注状态
     */
    private void postFollow() {
        // onClick updates the label and following before calling this, so the button changes at
        // once. The body holds only key and store_id in both directions, the success listener
        // ignores the reply, and an error only shows a toast while the new label stays.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/mobile/index.php?act=v3_shop&op=follow",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(PersonalShopActivity.this, "对不起 网络错误  请检查网络", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("store_id", storeId);
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    /**
     * Returns the id from the storeID extra, or null if the activity was started without that
     * extra.
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * 处理各种点击事件
     */
    @Override
    public void onClick(View v) {
        // One transaction is begun on every click. Only the three tab cases add a replace; the
        // other cases commit it empty at the end, and the login and no-bean branches return
        // without committing.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.rl_avatar:
                // 显示头像
                BigPicturePopupWindow window = new BigPicturePopupWindow(this);
                window.loadImage(avatarUrl);
                window.setAnimationStyle(R.style.showPopupAnimation);
                window.showAtLocation(avatarLayout, Gravity.NO_GRAVITY, 0, 0);
                break;
            // Each tab case paints its own count and label #4a4a4a with its indicator visible, and
            // the other two #a6aaaa with indicators gone, so exactly one indicator shows after any
            // tab click. replace builds a new fragment on every tap, even on the tab already
            // shown.
            case R.id.ll_zaishou:
                MobclickAgent.onEvent(this, "click135");
                // 显示在售的商品
                transaction.replace(R.id.fl_container, new ShopZaiShouFragment());
                zaishouCountText.setTextColor(Color.parseColor("#4a4a4a"));
                zaishouLabel.setTextColor(Color.parseColor("#4a4a4a"));
                zaishouIndicator.setVisibility(View.VISIBLE);
                yishouCountText.setTextColor(Color.parseColor("#a6aaaa"));
                yishouLabel.setTextColor(Color.parseColor("#a6aaaa"));
                yishouIndicator.setVisibility(View.GONE);
                fansCountText.setTextColor(Color.parseColor("#a6aaaa"));
                fansLabel.setTextColor(Color.parseColor("#a6aaaa"));
                fansIndicator.setVisibility(View.GONE);
                break;
            // 显示已售商品
            case R.id.ll_yishou:
                MobclickAgent.onEvent(this, "click136");
                transaction.replace(R.id.fl_container, new ShopYiShouFragment());
                zaishouCountText.setTextColor(Color.parseColor("#a6aaaa"));
                zaishouLabel.setTextColor(Color.parseColor("#a6aaaa"));
                zaishouIndicator.setVisibility(View.GONE);
                yishouCountText.setTextColor(Color.parseColor("#4a4a4a"));
                yishouLabel.setTextColor(Color.parseColor("#4a4a4a"));
                yishouIndicator.setVisibility(View.VISIBLE);
                fansCountText.setTextColor(Color.parseColor("#a6aaaa"));
                fansLabel.setTextColor(Color.parseColor("#a6aaaa"));
                fansIndicator.setVisibility(View.GONE);
                break;
            // 显示粉丝
            case R.id.ll_fans:
                MobclickAgent.onEvent(this, "click137");
                transaction.replace(R.id.fl_container, new ShopFansFragment());
                zaishouCountText.setTextColor(Color.parseColor("#a6aaaa"));
                zaishouLabel.setTextColor(Color.parseColor("#a6aaaa"));
                zaishouIndicator.setVisibility(View.GONE);
                yishouCountText.setTextColor(Color.parseColor("#a6aaaa"));
                yishouLabel.setTextColor(Color.parseColor("#a6aaaa"));
                yishouIndicator.setVisibility(View.GONE);
                fansCountText.setTextColor(Color.parseColor("#4a4a4a"));
                fansLabel.setTextColor(Color.parseColor("#4a4a4a"));
                fansIndicator.setVisibility(View.VISIBLE);
                break;
            // 关注按钮事件
            case R.id.rl_guanZhu:
                // The key is read fresh here, and an empty key means nobody is signed in.
                userKey = SpUtil.getString2(this, "user", "key"); // 密钥
                if (!TextUtils.isEmpty(userKey)) {
                    // The UI flips before any reply arrives. For example, following true becomes
                    // false with 关注TA and icon_adding, then postFollow sends the key and store_id.
                    if (following) {
                        MobclickAgent.onEvent(this, "click141");
                        // 取消关注
                        followText.setText("关注TA");
                        followIcon.setBackgroundResource(R.drawable.icon_adding);
                        following = false;
                        // 提交关注状态
                        postFollow();
                    } else {
                        MobclickAgent.onEvent(this, "click140");
                        // 关注
                        followText.setText("已关注");
                        followIcon.setBackgroundResource(R.drawable.icon_added);
                        following = true;
                        // 提交关注状态
                        postFollow();
                    }
                } else {
                    // 没有登录跳转等登录
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    // Returning skips the commit at the end of the method, leaving the begun
                    // transaction uncommitted; nothing was added to it.
                    return;
                }
                break;
            // 站内聊天事件
            case R.id.rl_ease:
                userKey = SpUtil.getString2(this, "user", "key"); // 密钥
                if (!TextUtils.isEmpty(userKey)) {
                    // shopBean is null until the detail response arrives, so a tap before then
                    // does nothing.
                    if (shopBean != null) {
                        MobclickAgent.onEvent(this, "click142");
                        String store_id = shopBean.getDatas().getStore_info().getStore_id();
                        String store_name = shopBean.getDatas().getStore_info().getStore_name();
                        String easemob_username = shopBean.getDatas().getStore_info().getEasemob_username();
                        // The chat user is written to HxUserDao only when its easemob_username is
                        // not stored yet, so a second tap for the same username writes nothing.
                        if (!HxUserDao.getInstance(this).hasUser(easemob_username)) {
                            HxUserDao.getInstance(this).saveUser(easemob_username, store_name, avatarUrl, store_id);
                        }
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("extra_store_name", store_name);
                        intent.putExtra("extra_store_id", store_id);
                        intent.putExtra("userId", easemob_username);
                        // The extras carry the store name, id and avatar, plus the
                        // easemob_username as userId, with chatType 1.
                        intent.putExtra("chatType", 1);
                        intent.putExtra("extra_store_avatar_url", avatarUrl);
                        startActivity(intent);
                    } else {
                        return;
                    }
                } else {
                    // 没有登录跳转等登录
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved, at the cost of losing that change if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalshop);
        SysApplication.getInstance().addActivity(this); // 添加到activity管理
        storeId = getIntent().getStringExtra("storeID");
        myStoreId = SpUtil.getString2(this, "user", "store_id"); // 我的店铺ID
        userKey = SpUtil.getString2(this, "user", "key"); // 密钥
        // Views must be bound before the loads, because their callbacks write to them. storeId and
        // userKey are set above because the URL and the POST params read them.
        initViews(); // 初始化控件
        loadShopDetail(); // 加载店铺信息
        loadFollowStatus(); // 加载是否关注状态
        // 默认显示在售商品
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same fragment the 在售 tab click installs, shown here without changing any tab colors or
        // indicators.
        transaction.replace(R.id.fl_container, new ShopZaiShouFragment());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity, which means the detail request.
        // Volley then skips its listener, so it never writes to views of a destroyed activity.
        MyApplication.requestQueue.cancelAll(this);
        super.onDestroy();
    }
}
