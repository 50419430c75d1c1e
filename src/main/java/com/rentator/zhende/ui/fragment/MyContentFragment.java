/*
 * Drives the account page: login state, balance, coupon and red-packet counters, avatar, cart
 * badge, and a buyer/seller tab area hosting two child fragments. Each onResume reads the session
 * key from the "user" preference store and repaints from cached preferences through refreshView.
 * When a key is present, it also fetches member info, which saves the fields back to preferences,
 * updates counters and red dots, and then chains requestOrderNum to push order counts into both
 * child fragments. Clicks re-read the key and open either the target screen or LoginActivity. A
 * sticky EventBus subscription, registered from onCreateView to onDestroyView, keeps the cart
 * badge current.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.MemberInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.OrderNumBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.BoundPhoneNumNextActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.MyAllOrdersActivity;
import com.rentator.zhende.ui.activity.MyCouponsActivity;
import com.rentator.zhende.ui.activity.MyRedPackageActivity;
import com.rentator.zhende.ui.activity.PersonalDataActivity;
import com.rentator.zhende.ui.activity.RealAccountActivity;
import com.rentator.zhende.ui.activity.SettingActivity;
import com.rentator.zhende.ui.activity.ShoppingCarActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * One listener instance serves every clickable view bound in initViews; onClick tells them apart
 * by view id.
 */
public class MyContentFragment extends Fragment implements View.OnClickListener {


    private ImageView settingIcon,couponNewIcon,hongbaoIcon,carIcon,couponIcon;
    private LinearLayout couponLayout, hongbaoLayout,accountLayout,buyerTabLayout,sellerTabLayout;
    private TextView accountText, couponCountText,hongbaoText,shopNameText,loginText,buyerTabText,sellerTabText,cartGoodsNumText;
    private ImageView buyerTabIcon,sellerTabIcon;
    private CircleImageView avatarView;
    private RelativeLayout personalDataLayout;
    /**
     * Session key; empty or null means logged out. It is re-read from the "user" store in
     * onResume, refreshView, onClick and onHomeCartEvent, and is sent with both network requests.
     */
    private String key;
    /**
     * Set from the last successful member-info response, together with the three fields below.
     */
    private String predeposit;
    private String couponCount;
    private String isStaging;
    private String hasPwd;
    /**
     * Last parsed order-count response; its list is handed to both child fragments.
     */
    private ResultData<List<OrderNumBean>> orderNumResult;
    /**
     * Both child fragments are looked up by tag or created in onViewCreated, so they are non-null
     * before switchTab runs. The tags "buyer" and "seller" must match the ones used in switchTab.
     */
    private MemberHomeBuyerFragment buyerFragment;
    private MemberHomeSellerFragment sellerFragment;

    /**
     * Tab 0 selects buyer and tab 1 selects seller; any other value changes nothing. The selected
     * tab gets the dark text colour and a visible indicator, and the other is greyed. Each child
     * is added to fl_container only the first time its tab is chosen. After that, show/hide keeps
     * its view and state alive instead of rebuilding it.
     */
    private void switchTab(int what) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (what) {
            case 0:
                buyerTabText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
                buyerTabIcon.setVisibility(View.VISIBLE);
                sellerTabText.setTextColor(getResources().getColor(R.color.grey_969b9b));
                sellerTabIcon.setVisibility(View.INVISIBLE);
                // Adding a fragment that is already added throws IllegalStateException, hence the
                // isAdded check before choosing show versus add.
                if (buyerFragment.isAdded()) {
                    // commitAllowingStateLoss lets the switch go through even after the host's
                    // state is saved, at the cost of the transaction possibly being lost on
                    // restore.
                    fragmentTransaction.show(buyerFragment).hide(sellerFragment).commitAllowingStateLoss();
                } else {
                    // Uses the same tag that onViewCreated searches for, so a recreated view finds
                    // this instance instead of making a second one.
                    fragmentTransaction.add(R.id.fl_container, buyerFragment, "buyer").show(buyerFragment)
                            .hide(sellerFragment).commitAllowingStateLoss();
                }
                break;
            case 1:
                buyerTabText.setTextColor(getResources().getColor(R.color.grey_969b9b));
                buyerTabIcon.setVisibility(View.INVISIBLE);
                sellerTabText.setTextColor(getResources().getColor(R.color.black_3c3c3c));
                sellerTabIcon.setVisibility(View.VISIBLE);
                if (sellerFragment.isAdded()) {
                    fragmentTransaction.show(sellerFragment).hide(buyerFragment).commitAllowingStateLoss();
                } else {
                    fragmentTransaction.add(R.id.fl_container, sellerFragment, "seller").show(sellerFragment)
                            .hide(buyerFragment).commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Must run before anything touches the view fields; refreshView, switchTab and the network
     * callbacks all dereference them.
     */
    private void initViews(View inflate) {
        accountText = (TextView) inflate.findViewById(R.id.tv_account);// -----------------当前账号
        couponCountText = (TextView) inflate.findViewById(R.id.tv_coupon);//-------------优惠券
        settingIcon = (ImageView) inflate.findViewById(R.id.icon_setting);
        // This fragment is registered as the click listener on the settings, coupon, red-packet,
        // account, cart, personal-data and both tab views.
        settingIcon.setOnClickListener(this);//-------------------------------设置

        couponNewIcon = (ImageView) inflate.findViewById(R.id.iv_coupon);
        couponLayout = (LinearLayout) inflate.findViewById(R.id.rl_coupon);
        couponLayout.setOnClickListener(this);

        hongbaoLayout = (LinearLayout) inflate.findViewById(R.id.rl_my_hongbao);
        hongbaoLayout.setOnClickListener(this);
        hongbaoIcon = (ImageView) inflate.findViewById(R.id.iv_hongbao);
        hongbaoText = (TextView) inflate.findViewById(R.id.tv_hongbao);

        accountLayout = (LinearLayout) inflate.findViewById(R.id.rl_my_account);
        accountLayout.setOnClickListener(this);//-----------------------------当前账号

        shopNameText = (TextView) inflate.findViewById(R.id.tv_shopName);//-------------店铺名称
        loginText = (TextView) inflate.findViewById(R.id.tv_loginAndRegiste);//---------登录注册
        avatarView = (CircleImageView) inflate.findViewById(R.id.iv_avter);
        avatarView.setDrawingCacheEnabled(false);//------------------------头像
        carIcon = (ImageView) inflate.findViewById(R.id.iv_home_car);
        carIcon.setOnClickListener(this);//-----------------------------------购物车
        personalDataLayout = (RelativeLayout) inflate.findViewById(R.id.rl_personalData);
        personalDataLayout.setOnClickListener(this);//-----------------------个人资料

        buyerTabLayout = (LinearLayout) inflate.findViewById(R.id.ll_tab_buyer);
        buyerTabLayout.setOnClickListener(this);
        buyerTabText = (TextView) inflate.findViewById(R.id.tv_tab_buyer);
        buyerTabIcon = (ImageView) inflate.findViewById(R.id.iv_tab_buyer);
        sellerTabLayout = (LinearLayout) inflate.findViewById(R.id.ll_tab_seller);
        sellerTabLayout.setOnClickListener(this);
        sellerTabText = (TextView) inflate.findViewById(R.id.tv_tab_seller);
        sellerTabIcon = (ImageView) inflate.findViewById(R.id.iv_tab_seller);
        cartGoodsNumText = (TextView) inflate.findViewById(R.id.tv_cart_goods_num);
        couponIcon = (ImageView) inflate.findViewById(R.id.iv_coupon_icon);
    }

    /**
     * Copies the member-info block into the "user" preference store, where refreshView and onClick
     * read it back. Callers must pass a non-null datas with a member_info block, because every
     * line dereferences memberInfoBean.
     */
    private void saveUserInfo(UserInfoBean.DatasBean datas) {
        MemberInfoBean memberInfoBean = datas.getMember_info();
        SpUtils.putString(getActivity(), "user", "available_predeposit", memberInfoBean.getAvailable_predeposit());
        SpUtils.putString(getActivity(), "user", "coupon_count", memberInfoBean.getCoupon_count());
        // The stored flag is the inverse of is_set_pay_password: "1" stores false, and any other
        // value, for example "0", stores true.
        SpUtils.putBoolean(getActivity(), "user", "noPassword", memberInfoBean.getIs_set_pay_password().equals("1") ? false : true);
        // Stores the key that was used for the request, so the session survives as long as the
        // profile data it produced.
        SpUtils.putString(getActivity(), "user", "key", key);
        SpUtils.putString(getActivity(), "user", "tips", memberInfoBean.getTips());
        SpUtils.putString(getActivity(), "user", "member_id", memberInfoBean.getMember_id());
        SpUtils.putString(getActivity(), "user", "renmai_can_use_time", memberInfoBean.getRenmai_can_use_time());
        SpUtils.putString(getActivity(), "user", "member_id", memberInfoBean.getMember_id());
        SpUtils.putString(getActivity(), "user", "member_name", memberInfoBean.getMember_name());
        SpUtils.putString(getActivity(), "user", "member_nickname", memberInfoBean.getMember_nickname());
        SpUtils.putString(getActivity(), "user", "member_truename", memberInfoBean.getMember_truename());
        SpUtils.putString(getActivity(), "user", "is_change_name", memberInfoBean.getIs_change_name());
        SpUtils.putString(getActivity(), "user", "member_avatar_url", memberInfoBean.getMember_avatar_url());
        SpUtils.putString(getActivity(), "user", "member_sex", memberInfoBean.getMember_sex());
        SpUtils.putString(getActivity(), "user", "member_birthday", memberInfoBean.getMember_birthday());
        SpUtils.putString(getActivity(), "user", "member_email", memberInfoBean.getMember_email());
        SpUtils.putString(getActivity(), "user", "member_email_bind", memberInfoBean.getMember_email_bind());
        SpUtils.putString(getActivity(), "user", "member_mobile", memberInfoBean.getMember_mobile());
        SpUtils.putString(getActivity(), "user", "member_wx_name", memberInfoBean.getMember_wx_name());
        SpUtils.putString(getActivity(), "user", "member_sina_name", memberInfoBean.getMember_sina_name());
        SpUtils.putString(getActivity(), "user", "member_mobile_bind", memberInfoBean.getMember_mobile_bind());
        SpUtils.putString(getActivity(), "user", "member_login_num", memberInfoBean.getMember_login_num());
        SpUtils.putString(getActivity(), "user", "store_id", memberInfoBean.getStore_id());
        SpUtils.putString(getActivity(), "user", "store_name", memberInfoBean.getStore_name());
        SpUtils.putString(getActivity(), "user", "store_sign", memberInfoBean.getStore_sign());
        SpUtils.putString(getActivity(), "user", "easemob_username", memberInfoBean.getEasemob_username());
        SpUtils.putString(getActivity(), "user", "invite_code", memberInfoBean.getInvite_code());
        SpUtils.putString(getActivity(), "user", "commission_rate", memberInfoBean.getCommission_rate());
        SpUtils.putString(getActivity(), "user", "is_cert", memberInfoBean.getIs_cert());
        SpUtils.putString(getActivity(), "user", "add_store_coupon", memberInfoBean.getAdd_store_coupon());
    }


    //请求用户信息
    private void requestUserInfo() {
        // The key is appended to the query string. Volley delivers both listeners on the main
        // thread, so the callbacks below can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=v3_member&key=" + key,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.logError("sjw","我的页面返回值 = " + response);
                        if(response != null){
                            // Any body containing the substring "error" takes this branch. On it
                            // the order-count request is not chained.
                            if (response.contains("error")) {
                                OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            } else {
                                UserInfoBean userInfoBean = JsonParser.fromJson2(response,UserInfoBean.class);
                                if(userInfoBean != null){
                                    // Preferences are written first, so a later refreshView paints
                                    // the same values this callback shows.
                                    saveUserInfo(userInfoBean.getDatas());
                                    predeposit = userInfoBean.getDatas().getMember_info().getAvailable_predeposit();
                                    couponCount = userInfoBean.getDatas().getMember_info().getCoupon_count();
                                    isStaging = userInfoBean.getDatas().getMember_info().getIs_staging();
                                    hasPwd = userInfoBean.getDatas().getMember_info().getHas_pwd();//是否设置密码
                                    String is_new_coupon = userInfoBean.getDatas().getMember_info().getIs_new_coupon();//是否有最新优惠券，1，有新优惠券，红点显示
                                    String is_new_red_packet = userInfoBean.getDatas().getMember_info().getIs_new_red_packet();//为0时红包红点显示
                                    String red_packet_use_total = userInfoBean.getDatas().getMember_info().getRed_packet_use_total();
                                    // An empty total is replaced with "0", so both the label and
                                    // the stored value read 0 rather than blank.
                                    if (TextUtils.isEmpty(red_packet_use_total)){
                                        red_packet_use_total = "0";
                                    }
                                    SpUtils.putString(getActivity(),"user","is_new_coupon",is_new_coupon);//是否有新优惠券
                                    SpUtils.putString(getActivity(),"user","has_pwd",hasPwd);//是否设置密码
                                    SpUtils.putString(getActivity(),"user","is_new_red_packet",is_new_red_packet);//是否使用红包
                                    SpUtils.putString(getActivity(),"user","red_packet_use_total",red_packet_use_total);
                                    // Dots and the listener are updated only when both flags are
                                    // non-empty; otherwise the previous dot visibility stays as it
                                    // was.
                                    if (!TextUtils.isEmpty(is_new_coupon) && !TextUtils.isEmpty(is_new_red_packet)) {
                                        // Coupon dot shows on "1"; the red-packet dot shows on
                                        // "0", as noted above.
                                        if (is_new_coupon.equals("1")) {
                                            couponNewIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            couponNewIcon.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(is_new_red_packet) && is_new_red_packet.equals("0")) {
                                            hongbaoIcon.setVisibility(View.VISIBLE);
                                        } else {
                                            hongbaoIcon.setVisibility(View.GONE);
                                        }
                                        // The host's red dot is on if either dot here is on. For
                                        // example, coupon "0" and red packet "0" gives true;
                                        // coupon "0" and red packet "2" gives false.
                                        if (is_new_coupon.equals("1") || is_new_red_packet.equals("0")) {
                                            if(redDotListener != null){
                                                redDotListener.showRedDot(true);
                                            }
                                        }else{
                                            if (redDotListener != null){
                                                redDotListener.showRedDot(false);
                                            }
                                        }
                                    }
                                    couponCountText.setText(couponCount);
                                    hongbaoText.setText(red_packet_use_total);
                                    // Shows only the integer part of the balance, for example
                                    // "128.50" becomes "128". The balance string is expected to
                                    // contain a dot.
                                    accountText.setText(predeposit.substring(0, predeposit.indexOf(".")));
                                    // The buyer child gets the full parsed bean so it can render
                                    // its own part of the profile.
                                    buyerFragment.setUserInfo(userInfoBean);
                                }
                                // Sits outside the null check, so order counts are requested after
                                // any non-error body, even one that failed to parse.
                                requestOrderNum();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a toast; the view keeps whatever refreshView painted
                // from the cache.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });

        // The request runs on the application-wide Volley queue.
        MyApplication.requestQueue.add(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_me, container, false);
        initViews(inflate);
        // Registering after initViews matters: as a sticky subscriber, this fragment may receive
        // the last EventCarNum during register(), and the badge view must already be bound. It is
        // paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return inflate;
    }

    //从其他页面回来之前判断用户是否登录
    public void refreshView() {
        // Public and callable from outside, possibly before onCreateView has bound the views; a
        // null accountText means nothing can be painted yet.
        if (accountText == null) {
            return;
        }
        key = SpUtils.getString2(getActivity(), "user", "key");
        // Logged-out state shows the login prompt and coupon icon, zeroes all three counters, and
        // hides the shop name, avatar, cart badge and both dots.
        if (TextUtils.isEmpty(key)) {
            couponIcon.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.VISIBLE);
            shopNameText.setVisibility(View.GONE);
            accountText.setText("0");
            couponCountText.setText("0");
            hongbaoText.setText("0");
            cartGoodsNumText.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            couponNewIcon.setVisibility(View.GONE);
            hongbaoIcon.setVisibility(View.GONE);
        } else {
            // Logged-in state paints purely from cached preferences written by earlier member-info
            // responses. A network response arriving later may overwrite these values.
            String shopName = SpUtils.getString2(getActivity(), "user", "store_name");
            String availablePredeposit = SpUtils.getString2(getActivity(), "user", "available_predeposit");
            String couponCount = SpUtils.getString2(getActivity(), "user", "coupon_count");
            String avatarUrl = SpUtils.getString2(getActivity(), "user", "member_avatar_url");
            String isNewCoupon = SpUtils.getString2(getActivity(), "user", "is_new_coupon");
            String isNewHongbao = SpUtils.getString2(getActivity(), "user", "is_new_red_packet");
            String  redPacketUseTotal = SpUtils.getString2(getActivity(), "user", "red_packet_use_total");
            // Uses the same flag rules as requestUserInfo: coupon dot on "1", red-packet dot on
            // "0".
            if (isNewCoupon.equals("1")) {
                couponNewIcon.setVisibility(View.VISIBLE);
            } else {
                couponNewIcon.setVisibility(View.GONE);
            }
            if (isNewHongbao.equals("0")) {
                hongbaoIcon.setVisibility(View.VISIBLE);
            } else {
                hongbaoIcon.setVisibility(View.GONE);
            }
            hongbaoText.setText(redPacketUseTotal);
            loginText.setVisibility(View.GONE);
            shopNameText.setVisibility(View.VISIBLE);
            couponIcon.setVisibility(View.GONE);
            shopNameText.setText(shopName);
            // Same integer-part display as the network path, for example "0.00" becomes "0".
            accountText.setText(availablePredeposit.substring(0,availablePredeposit.indexOf(".")));
            couponCountText.setText(couponCount);
            avatarView.setVisibility(View.VISIBLE);
            LogUtil.logError("sjw","member_avatar_url0000000 = " + avatarUrl);
            // Glide shows the loginoff drawable while the avatar URL loads.
            Glide.with(getActivity()).load(avatarUrl).placeholder(R.drawable.loginoff).fitCenter().crossFade().into(avatarView);
        }
    }

    /**
     * The host supplies this to mirror the red-dot state elsewhere. It may stay null, which
     * requestUserInfo checks before each call.
     */
    public void setRedDotListener(RedDotListener redDotListener){
        this.redDotListener = redDotListener;
    }

    public interface RedDotListener{
        void showRedDot(boolean isShow);
    }
    RedDotListener redDotListener;

    //获取订单商品数量
    public void requestOrderNum() {
        // The key goes in as a request parameter rather than in the URL, unlike requestUserInfo.
        Map<String, String> param = new HashMap<>();
        param.put("key", key);
        ApiRequest orderNumRequest = new ApiRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=member_order&op=index", param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Responses whose text contains "error" are dropped, so both children keep their
                // previous counts.
                if (!TextUtils.isEmpty(response.toString()) && !response.toString().contains("error")) {
                    orderNumResult = JsonParser.parseResultList(response.toString(), OrderNumBean.class);
                    if(orderNumResult != null){
                        // Both children receive the same list, then each is told to refresh its
                        // badges.
                        sellerFragment.setOrderNumBeans(orderNumResult.getDatas());
                        buyerFragment.setOrderNums(orderNumResult.getDatas());
                        sellerFragment.refreshOrderNum();
                        buyerFragment.refreshOrderBadges();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored silently, with no toast, unlike the member-info request.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(orderNumRequest);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // The key is read again on every click, so a login or logout done on another screen takes
        // effect without waiting for onResume.
        key = SpUtils.getString2(getActivity(), "user", "key");
        LogUtil.logError("sjw", "key set = " + !TextUtils.isEmpty(key));
        switch (v.getId()) {
            // Each gated case logs an analytics event, then opens the target when a key exists and
            // otherwise opens LoginActivity with a fade transition.
            case R.id.iv_home_car:
                MobclickAgent.onEvent(getActivity(),"click2");
                if (!TextUtils.isEmpty(key)) {
                    // Records the entry point under "shoppingRoot" before the cart opens; the same
                    // label also travels as an intent extra.
                    SpUtils.putString(getActivity(), "shoppingRoot", "shoppingRoot", "按钮-我的右上角购物车");
                    intent = new Intent(getActivity(), ShoppingCarActivity.class);
                    intent.putExtra("model_front_source", "我的右上角购物车");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("INTENT_SENSORS", "我的页");
                    intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT", "按钮-我的右上角购物车");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;

            case R.id.rl_coupon:
                MobclickAgent.onEvent(getActivity(), "click123");
                if (!TextUtils.isEmpty(key)) {
                    intent = new Intent(getActivity(), MyCouponsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);

                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;

            case R.id.rl_myAllOrder:
                MobclickAgent.onEvent(getActivity(),"click83");
                if (!TextUtils.isEmpty(key)) {
                    intent = new Intent(getActivity(), MyAllOrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mark", "all");
                    getActivity().startActivity(intent);

                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;

            case R.id.rl_personalData:
                MobclickAgent.onEvent(getActivity(),"click73");
                if (!TextUtils.isEmpty(key)) {
                    intent = new Intent(getActivity(), PersonalDataActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only this login path asks LoginActivity to show a coupon and passes the
                    // "module" source label.
                    intent.putExtra("needShowCoupon", true);
                    intent.putExtra("INTENT_SENSORS", "我的页");
                    intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT", "模块-我的注册登录");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;

            // Settings is the one destination opened regardless of login state.
            case R.id.icon_setting:
                MobclickAgent.onEvent(getActivity(), "click68");
                intent = new Intent(getActivity(), SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_my_account:
                if (!TextUtils.isEmpty(key)) {
                    // A logged-in user with no stored member_mobile is sent to bind a phone first.
                    // Only with a number present does the account screen open.
                    if(TextUtils.isEmpty(SpUtils.getString2(getActivity(),"user","member_mobile"))){
                       Intent  manmaiIntent = new Intent(getActivity(), BoundPhoneNumNextActivity.class);
                        startActivity(manmaiIntent);
                    }else{
                        intent = new Intent(getActivity(), RealAccountActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }

                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.rl_my_hongbao://我的红包
                if (!TextUtils.isEmpty(key)) {
                    intent = new Intent(getActivity(), MyRedPackageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            // Tab clicks map to switchTab indices 0 and 1.
            case R.id.ll_tab_buyer:
                switchTab(0);
                break;
            case R.id.ll_tab_seller:
                switchTab(1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, so events never reach views that have been
        // torn down.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores fragments under their tags. Reusing
        // them avoids adding a duplicate child to fl_container.
        buyerFragment = (MemberHomeBuyerFragment) getChildFragmentManager().findFragmentByTag("buyer");
        if (buyerFragment == null) {
            buyerFragment = MemberHomeBuyerFragment.newInstance("", "");
        }
        sellerFragment = (MemberHomeSellerFragment) getChildFragmentManager().findFragmentByTag("seller");
        if (sellerFragment == null) {
            sellerFragment = MemberHomeSellerFragment.newInstance("", "");
        }
        // Every time the view is created, it opens on the buyer tab.
        switchTab(0);
    }

    /**
     * Sticky, so the most recent cart count arrives on registration as well as on every later
     * post.
     */
    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum eventCarNum) {
        int size = eventCarNum.size;
        key = SpUtils.getString2(getActivity(), "user", "key");
        // The badge changes only when logged in; the logged-out branch of refreshView hides it.
        // For example, size 3 shows "3", and size 0 hides the badge.
        if (!TextUtils.isEmpty(key)) {
            if (size > 0) {
                cartGoodsNumText.setVisibility(View.VISIBLE);
                cartGoodsNumText.setText(size + "");
            } else {
                cartGoodsNumText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against the fragment being detached, since every step below needs the activity
        // for preferences.
        if (getActivity() == null) {
            return;
        }
        key = SpUtils.getString2(getActivity(), "user", "key");
        if (!TextUtils.isEmpty(key)) {
            // Fired only with a key. The response arrives after refreshView below has painted the
            // cached values, so fresh values replace them.
            requestUserInfo();
        }
        refreshView();
    }
}
