/*
 * Shows the buyer part of a member home screen: one badge per order state, a toggle for the
 * installment entry, and a set of clickable rows that open other screens. The host pushes data in
 * through setOrderNums and setUserInfo, and refreshOrderBadges copies that data onto the badge
 * views. refreshOrderBadges runs on resume, after view creation and on each LoginEvent from
 * EventBus. Every click handler reuses the single Intent field and checks the cached userKey. With
 * a key it opens the target activity, and without one it opens LoginActivity.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.MainActivity;
import com.rentator.zhende.R;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.OrderNumBean;
import com.rentator.zhende.bean.UserInfoBean;
import com.rentator.zhende.ui.activity.ChatActivity;
import com.rentator.zhende.ui.activity.ComplainAndAdviceActivity;
import com.rentator.zhende.ui.activity.CreateCouponActivity;
import com.rentator.zhende.ui.activity.FenQiWayActivity;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.MyAllOrdersActivity;
import com.rentator.zhende.ui.activity.MyCareShopActivity;
import com.rentator.zhende.ui.activity.MyCollectionActivity;
import com.rentator.zhende.ui.activity.MyReceiveAddressActivity;
import com.rentator.zhende.ui.activity.TuiHuanHuoActivity;
import com.rentator.zhende.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the click listener for every clickable view it binds, so onClick tells the
 * views apart by resource id.
 */
public class MemberHomeBuyerFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into param1 and param2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;
    private RelativeLayout allOrderLayout;
    private RelativeLayout payPendingLayout;
    private RelativeLayout shipPendingLayout;
    private RelativeLayout receivePendingLayout;
    private RelativeLayout doneLayout;
    private RelativeLayout returnLayout;
    private TextView collectionsText;
    private TextView careShopsText;
    private TextView receiveAddressText;
    private TextView officialChatText;
    private FrameLayout fenqiManageLayout;
    private TextView doneCountText, returnCountText, payCountText, shipCountText, receiveCountText,
            complainText, userKnowsText, liangQuanText, fenqiManageText;
    /**
     * Created once in onViewCreated and shared by most click cases, so extras and flags set by an
     * earlier click stay on it until overwritten; each order case sets "mark" again before
     * starting.
     */
    private Intent intent;

    /**
     * The login key read from the "user" preferences; an empty or null value means logged out,
     * both for the badges and for the click cases.
     */
    private String userKey;
    /**
     * Supplied by the host through setUserInfo; only its member info's is_staging value is read,
     * to show or hide the installment text.
     */
    private UserInfoBean userInfo;
    /**
     * Order counts per state, supplied through setOrderNums; may stay null, in which case the
     * badges keep whatever visibility they had.
     */
    private List<OrderNumBean> orderNums;

    public MemberHomeBuyerFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments Bundle so the fragment can be recreated by the
     * framework through the empty constructor and still get them back in onCreate.
     */
    public static MemberHomeBuyerFragment newInstance(String param1, String param2) {
        MemberHomeBuyerFragment fragment = new MemberHomeBuyerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before refreshOrderBadges or onClick touch any view, since the view fields stay
     * null until this binds them from the inflated layout.
     */
    private void initViews(View v) {
        allOrderLayout = (RelativeLayout) v.findViewById(R.id.rl_myAllOrder);
        allOrderLayout.setOnClickListener(this);
        payPendingLayout = (RelativeLayout) v.findViewById(R.id.rl_daifukuan);
        payPendingLayout.setOnClickListener(this);
        shipPendingLayout = (RelativeLayout) v.findViewById(R.id.rl_daifahuo);
        shipPendingLayout.setOnClickListener(this);
        receivePendingLayout = (RelativeLayout) v.findViewById(R.id.rl_daishouhuo);
        receivePendingLayout.setOnClickListener(this);
        doneLayout = (RelativeLayout) v.findViewById(R.id.rl_yiwancheng);
        doneLayout.setOnClickListener(this);
        returnLayout = (RelativeLayout) v.findViewById(R.id.rl_tuihuanhuo);
        returnLayout.setOnClickListener(this);

        // The five count badges get no click listener; they are only shown, hidden or given text
        // by refreshOrderBadges.
        doneCountText = (TextView) v.findViewById(R.id.tv_yiwancheng);
        returnCountText = (TextView) v.findViewById(R.id.tv_tuihuanhuo);
        payCountText = (TextView) v.findViewById(R.id.tv_daiFuKuanNum);
        shipCountText = (TextView) v.findViewById(R.id.tv_daifahuo);
        receiveCountText = (TextView) v.findViewById(R.id.tv_daishouhuo);

        collectionsText = (TextView) v.findViewById(R.id.tv_myCollections);
        collectionsText.setOnClickListener(this);
        careShopsText = (TextView) v.findViewById(R.id.tv_myCareShops);
        careShopsText.setOnClickListener(this);
        receiveAddressText = (TextView) v.findViewById(R.id.tv_myReceiveAddress);
        receiveAddressText.setOnClickListener(this);
        officialChatText = (TextView) v.findViewById(R.id.tv_askOffical);
        officialChatText.setOnClickListener(this);
        fenqiManageLayout = (FrameLayout) v.findViewById(R.id.fl_fenqi_manage);
        fenqiManageLayout.setOnClickListener(this);
        complainText = (TextView) v.findViewById(R.id.tv_spitslot);
        complainText.setOnClickListener(this);
        fenqiManageText = (TextView) v.findViewById(R.id.tv_fenqi_manage);
        liangQuanText = (TextView) v.findViewById(R.id.tv_liang_quan);
        liangQuanText.setOnClickListener(this);
        userKnowsText = (TextView) v.findViewById(R.id.tv_user_knows);
        userKnowsText.setOnClickListener(this);
    }

    /**
     * Re-reads the login key every time, then rewrites badge visibility from the latest orderNums
     * and userInfo; callers should call it after either setter, because the setters alone don't
     * touch the views.
     */
    public void refreshOrderBadges() {
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        // Views are only changed while resumed; the call from onViewCreated happens before resume,
        // so there it only refreshes userKey, and onResume repeats the work once the views can be
        // updated.
        if (isResumed()) {
            // Logged out hides all five count badges and the installment text, whatever data the
            // setters left behind.
            if (TextUtils.isEmpty(userKey)) {
                receiveCountText.setVisibility(View.GONE);
                payCountText.setVisibility(View.GONE);
                shipCountText.setVisibility(View.GONE);
                doneCountText.setVisibility(View.GONE);
                returnCountText.setVisibility(View.GONE);
                fenqiManageText.setVisibility(View.GONE);
            } else {
                // Each list entry updates just the badge its state code selects; a badge with no
                // matching entry keeps its previous state.
                if (orderNums != null) {
                    for (OrderNumBean orderNum : orderNums) {
                        String orderState = orderNum.getOrder_state();
                        String usrOrderNum = orderNum.getOrder_count();
                        // The state string picks the badge: for example an entry with state "20"
                        // and count "3" makes shipCountText visible with text "3", while state
                        // "10" with count "0" hides payCountText; unknown states are skipped.
                        if (orderState.equals("10")) {
                            // Only the exact string "0" hides a badge; any other count string,
                            // such as "12", is shown as text.
                            if (usrOrderNum.equals("0")) {
                                payCountText.setVisibility(View.GONE);
                            } else {
                                payCountText.setVisibility(View.VISIBLE);
                                payCountText.setText(usrOrderNum);
                            }
                        } else if (orderState.equals("20")) {
                            if (usrOrderNum.equals("0")) {
                                shipCountText.setVisibility(View.GONE);
                            } else {
                                shipCountText.setVisibility(View.VISIBLE);
                                shipCountText.setText(usrOrderNum);
                            }
                        } else if (orderState.equals("30")) {
                            if (usrOrderNum.equals("0")) {
                                receiveCountText.setVisibility(View.GONE);
                            } else {
                                receiveCountText.setVisibility(View.VISIBLE);
                                receiveCountText.setText(usrOrderNum);
                            }
                        } else if (orderState.equals("40")) {
                            if (usrOrderNum.equals("0")) {
                                doneCountText.setVisibility(View.GONE);
                            } else {
                                doneCountText.setVisibility(View.VISIBLE);
                                doneCountText.setText(usrOrderNum);
                            }
                        } else if (orderState.equals("50")) {
                            if (usrOrderNum.equals("0")) {
                                returnCountText.setVisibility(View.GONE);
                            } else {
                                returnCountText.setVisibility(View.VISIBLE);
                                returnCountText.setText(usrOrderNum);
                            }
                        }
                    }
                }
                // The installment text is shown only when the whole chain down to the member info
                // exists and is_staging is not "0"; a missing link anywhere hides it.
                if (userInfo != null && userInfo.getDatas() != null && userInfo.getDatas().getMember_info() != null) {
                    // The text's visibility also gates the installment row's click in onClick, so
                    // hiding it here disables that entry.
                    if (userInfo.getDatas().getMember_info().getIs_staging().equals("0")) {//分期禁用
                        fenqiManageText.setVisibility(View.GONE);
                    } else {
                        fenqiManageText.setVisibility(View.VISIBLE);
                    }
                } else
                    fenqiManageText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stores the bean; nothing on screen changes until refreshOrderBadges runs.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Keeps the caller's list reference as is; nothing on screen changes until refreshOrderBadges
     * runs.
     */
    public void setOrderNums(List<OrderNumBean> orderNums) {
        this.orderNums = orderNums;
    }

    /**
     * Dispatches on the clicked view's id. Most cases log an analytics event, then check userKey:
     * with a key they open their screen, and without one they open LoginActivity with a fade
     * transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myAllOrder://全部订单

                MobclickAgent.onEvent(getActivity(), "click83");

                // Uses the userKey cached by the last refresh or login event, not a fresh
                // preference read.
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyAllOrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The "mark" extra tells MyAllOrdersActivity which list to show; each order
                    // case writes its own value, so a value left on the shared Intent by an
                    // earlier click is replaced.
                    intent.putExtra("mark", "all");
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    // The fade pair is applied right after startActivity so it replaces the
                    // default transition for the login screen.
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.rl_daifukuan://待付款
                MobclickAgent.onEvent(getActivity(), "click84");

                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyAllOrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mark", "daifukuan");
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.rl_daifahuo://待发货
                MobclickAgent.onEvent(getActivity(), "click85");

                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyAllOrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mark", "daifahuo");
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.rl_daishouhuo://待收货
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyAllOrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mark", "daishouhuo");
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.rl_yiwancheng://已完成
                MobclickAgent.onEvent(getActivity(), "click86");

                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyAllOrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mark", "yiwancheng");
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.rl_tuihuanhuo://退货
                MobclickAgent.onEvent(getActivity(), "click87");

                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), TuiHuanHuoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.tv_liang_quan:
                // Unlike the other cases, this one re-reads the key from preferences before
                // checking it, so a login saved since the last refresh is picked up here.
                userKey = SpUtils.getString2(getActivity(), "user", "key");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), CreateCouponActivity.class);
                    // The user key is appended to the page address, so the page this activity
                    // loads is tied to the current user.
                    intent.putExtra("INTENT_URL",
                            "https://m.shop.example/#/shopCouponList/" + userKey);
                    startActivity(intent);
                } else {
                    // Sets a static field on MainActivity before sending the user to login; the
                    // installment row does the same.
                    MainActivity.navState = 3;
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.tv_myCollections://我的收藏
                // Records a source tag in the "sensors" preferences before the login check, so it
                // is written whether or not the user is logged in.
                SpUtils.putString(getActivity(), "sensors", "root", "收藏");
                MobclickAgent.onEvent(getActivity(), "click129");
                if (!TextUtils.isEmpty(userKey)) {
                    // The "shoppingRoot" preference is written only on the logged-in path.
                    SpUtils.putString(getActivity(), "shoppingRoot", "shoppingRoot", "按钮-我的收藏");
                    intent.setClass(getActivity(), MyCollectionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The logged-out path of this case passes two source extras to LoginActivity,
                    // which the other login redirects don't do.
                    intent.putExtra("INTENT_SENSORS", "我的页");
                    intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT", "按钮-我的收藏");
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.tv_myCareShops://我关注的店铺
                SpUtils.putString(getActivity(), "sensors", "root", "个人店铺");
                MobclickAgent.onEvent(getActivity(), "click133");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyCareShopActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.tv_myReceiveAddress://收货地址
                MobclickAgent.onEvent(getActivity(), "click149");

                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyReceiveAddressActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.tv_askOffical:
                if (!TextUtils.isEmpty(userKey)) {
                    // make sure both service accounts are known locally before opening the chat
                    if (!HxUserDao.getInstance(getActivity()).hasUser("20000")
                            || !HxUserDao.getInstance(getActivity()).hasUser("10000")) {
                        // Both ids are saved whenever either one is missing, so the local user
                        // store ends up holding the name and avatar for both of them.
                        HxUserDao.getInstance(getActivity()).saveUser("20000",
                                "商城客服", "https://apiv1.shop.example/data/resource/images/people@2x.jpg", "");
                        HxUserDao.getInstance(getActivity()).saveUser("10000",
                                "举报", "https://apiv1.shop.example/data/resource/images/people@2x.jpg", "");
                    }
                    // Opens the chat with the "20000" id, passing the same display name and avatar
                    // that were saved locally above.
                    intent.setClass(getActivity(), ChatActivity.class);
                    intent.putExtra("extra_store_name", "商城客服");
                    intent.putExtra("userId", "20000");
                    intent.putExtra("extra_store_avatar_url",
                            "https://apiv1.shop.example/data/resource/images/people@2x.jpg");
                    // The chat type is passed as the int 1, so the receiver has to read it as an
                    // int extra.
                    intent.putExtra("chatType", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);

                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.fl_fenqi_manage:
                // Does nothing unless refreshOrderBadges last made the installment text visible,
                // which needs a key and an is_staging value other than "0".
                if (fenqiManageText.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(userKey)) {
                        intent.setClass(getActivity(), FenQiWayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } else {
                        MainActivity.navState = 3;
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }

                break;
            case R.id.tv_spitslot:
                // Opens the complaint screen with no login check, unlike the other rows.
                intent.setClass(getActivity(), ComplainAndAdviceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_user_knows:
                // A new local Intent shadows the shared field, so extras such as "mark" or the
                // store name from earlier clicks don't reach the web page activity.
                Intent intent = new Intent();
                intent.setClass(getActivity(), H5GeneralActivity.class);
                intent.putExtra("url",
                        "https://m.shop.example/webBrowser/userDialog.html?post_id=0&is_login=1");
                // Besides starting a new task, this excludes the web page activity from the
                // recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor and not
        // through newInstance, so each read is guarded.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the inflated view, while the container
        // still supplies the layout parameters.
        return inflater.inflate(R.layout.fragment_member_home_buyer, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, so login events keep arriving after the view is gone until the
        // fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEventRecieved(LoginEvent event) {
        // On logout the key is forced to empty instead of being read again, so the refresh that
        // follows hides the badges if the fragment is resumed.
        userKey = event.isLogin ? SpUtils.getString2(getActivity(), "user", "key") : "";
        refreshOrderBadges();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repaints the badges each time the fragment comes back, picking up data the host set
        // while it was paused.
        refreshOrderBadges();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registration has to follow the view's creation, because a LoginEvent calls
        // refreshOrderBadges, which touches the bound views.
        EventBus.getDefault().register(this);

        // The shared Intent must exist before any click arrives, since most onClick cases call
        // methods on it directly.
        intent = new Intent();
        // Loads the key now so click checks work even if no refresh or login event has run yet.
        userKey = SpUtils.getString2(getActivity(), "user", "key");

        // Binds and wires the views before the refresh below reads them.
        initViews(view);

        // Runs before the fragment is resumed, so this call only refreshes userKey; the badges are
        // repainted by onResume.
        refreshOrderBadges();
    }
}
