/*
 * Shows a seller's member-home panel: order-state tiles with count badges plus a set of entry
 * links, each of which opens another screen. The view is inflated in onCreateView and wired in
 * onViewCreated by initViews. The badges are drawn by refreshOrderNum from a list passed in
 * through setOrderNumBeans. Login state is judged from a user key read from shared preferences
 * through SpUtils, and is re-read on view creation, on each resume and on each LoginEvent from
 * EventBus. onClick reuses one shared Intent for most targets and sends logged-out users to
 * LoginActivity instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.OrderNumBean;
import com.rentator.zhende.ui.activity.ChatActivity;
import com.rentator.zhende.ui.activity.ComplainAndAdviceActivity;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.ManageCouponActivity;
import com.rentator.zhende.ui.activity.MyIdleActivity;
import com.rentator.zhende.ui.activity.SendGoodsActivity;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener itself, so every clickable view in the layout goes through the one
 * onClick dispatcher, which switches on the view id.
 */
public class MemberHomeSellerFragment extends Fragment implements View.OnClickListener {

    private String param1;
    private String param2;
    /**
     * Shared across clicks: onClick sets class, flags and extras on this one object, so extras put
     * by an earlier click stay on it until overwritten. For example, the chat extras put by
     * tv_askOffical are still present when MyIdleActivity is started later.
     */
    private Intent intent;
    /**
     * Supplied from outside by setOrderNumBeans and null until then; while it is null,
     * refreshOrderNum leaves the badges untouched for a logged-in user.
     */
    private List<OrderNumBean> orderNumBeans;
    private RelativeLayout rlAllOrder;                  //全部订单
    private RelativeLayout rlWaitPay;                   //待付款
    private RelativeLayout rlWaitShip;                  //待发货
    private RelativeLayout rlWaitReceive;               //待收货
    private RelativeLayout rlDone;                      //已完成
    private RelativeLayout rlReturn;                    //退货/换货
    private TextView tvWaitPayNum;
    private TextView tvWaitShip;
    private TextView tvWaitReceive;
    private TextView tvDone;
    private TextView tvReturn;
    private TextView tvCouponSend;
    private TextView tvMyIdle;
    private TextView tvAskOfficial;
    private TextView tvUserKnows;
    /**
     * Null or empty means logged out. Every gated branch in onClick tests this cached value, so it
     * is only as fresh as the last read in refreshOrderNum, onViewCreated or the login event
     * handler.
     */
    private String userKey;
    private TextView tvSpitSlot;

    /**
     * Stores both values in the argument bundle under the keys "param1" and "param2", which
     * onCreate reads back. Arguments survive the system recreating the fragment, which constructor
     * fields would not.
     */
    public static MemberHomeSellerFragment newInstance(String param1, String param2) {
        MemberHomeSellerFragment fragment = new MemberHomeSellerFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds each tile and badge from the inflated layout and registers this fragment as their
     * click listener. It must run before refreshOrderNum touches the badges, or those fields are
     * still null. The send-goods view is only wired for clicks and is not kept in a field.
     */
    private void initViews(View view) {
        rlAllOrder = (RelativeLayout) view.findViewById(R.id.rl_myAllOrder);
        rlAllOrder.setOnClickListener(this);
        rlWaitPay = (RelativeLayout) view.findViewById(R.id.rl_daifukuan);
        rlWaitPay.setOnClickListener(this);
        rlWaitShip = (RelativeLayout) view.findViewById(R.id.rl_daifahuo);
        rlWaitShip.setOnClickListener(this);
        rlWaitReceive = (RelativeLayout) view.findViewById(R.id.rl_daishouhuo);
        rlWaitReceive.setOnClickListener(this);
        rlDone = (RelativeLayout) view.findViewById(R.id.rl_yiwancheng);
        rlDone.setOnClickListener(this);
        rlReturn = (RelativeLayout) view.findViewById(R.id.rl_tuihuanhuo);
        rlReturn.setOnClickListener(this);
        tvDone = (TextView) view.findViewById(R.id.tv_yiwancheng);
        tvReturn = (TextView) view.findViewById(R.id.tv_tuihuanhuo);
        tvWaitPayNum = (TextView) view.findViewById(R.id.tv_daiFuKuanNum);
        tvWaitShip = (TextView) view.findViewById(R.id.tv_daifahuo);
        tvWaitReceive = (TextView) view.findViewById(R.id.tv_daishouhuo);
        tvAskOfficial = (TextView) view.findViewById(R.id.tv_askOffical);
        tvAskOfficial.setOnClickListener(this);
        tvSpitSlot = (TextView) view.findViewById(R.id.tv_spitslot);
        tvSpitSlot.setOnClickListener(this);
        tvMyIdle = (TextView) view.findViewById(R.id.tv_myidle);
        tvMyIdle.setOnClickListener(this);
        view.findViewById(R.id.tv_send_goods).setOnClickListener(this);
        tvCouponSend = (TextView) view.findViewById(R.id.tv_coupon_send);
        tvCouponSend.setOnClickListener(this);
        tvUserKnows = (TextView) view.findViewById(R.id.tv_user_knows);
        tvUserKnows.setOnClickListener(this);
    }

    /**
     * Re-reads the user key, then updates the five badges only while the fragment is resumed. When
     * logged out, all five are hidden. When logged in with a list, each entry is matched by its
     * state string to one badge: a count of "0" hides it, and any other count is shown as text.
     * For example, state "20" with count "3" makes tvWaitShip visible and showing 3. A badge whose
     * state is not in the list keeps its previous look, and for a repeated state the last entry
     * wins.
     */
    public void refreshOrderNum() {
        userKey=SpUtils.getString2(getActivity(),"user","key");
        // The isResumed guard keeps calls made before onResume, such as the one from
        // onViewCreated, from changing views; those calls still refresh userKey on the line above.
        if (isResumed()) {
            if (TextUtils.isEmpty(userKey)) {
                tvWaitReceive.setVisibility(View.GONE);
                tvWaitPayNum.setVisibility(View.GONE);
                tvWaitShip.setVisibility(View.GONE);
                tvDone.setVisibility(View.GONE);
                tvReturn.setVisibility(View.GONE);
            } else if (orderNumBeans != null) {
                for (OrderNumBean orderNumBean : orderNumBeans) {
                    String orderState = orderNumBean.getOrder_state();
                    String sellerOrderCount = orderNumBean.getSeller_order_count();
                    if (orderState.equals("10")) {   //待付款
                        if (sellerOrderCount.equals("0")) tvWaitPayNum.setVisibility(View.GONE);
                        else {
                            tvWaitPayNum.setVisibility(View.VISIBLE);
                            tvWaitPayNum.setText(sellerOrderCount);
                        }
                    } else if (orderState.equals("20")) {    //待发货
                        if (sellerOrderCount.equals("0")) tvWaitShip.setVisibility(View.GONE);
                        else {
                            tvWaitShip.setVisibility(View.VISIBLE);
                            tvWaitShip.setText(sellerOrderCount);
                        }

                    } else if (orderState.equals("30")) {    // 待收货
                        if (sellerOrderCount.equals("0")) tvWaitReceive.setVisibility(View.GONE);
                        else {
                            tvWaitReceive.setVisibility(View.VISIBLE);
                            tvWaitReceive.setText(sellerOrderCount);
                        }
                    } else if (orderState.equals("40")) {    //已完成
                        if (sellerOrderCount.equals("0")) tvDone.setVisibility(View.GONE);
                        else {
                            tvDone.setVisibility(View.VISIBLE);
                            tvDone.setText(sellerOrderCount);
                        }
                    } else if (orderState.equals("50")) {   //退货/换货
                        if (sellerOrderCount.equals("0")) tvReturn.setVisibility(View.GONE);
                        else {
                            tvReturn.setVisibility(View.VISIBLE);
                            tvReturn.setText(sellerOrderCount);
                        }
                    }
                }
            }
        }

        }

    /**
     * Only stores the reference and does not redraw. Callers need refreshOrderNum, or the next
     * onResume, for the new counts to appear.
     */
    public void setOrderNumBeans(List<OrderNumBean> orderNumBeans) {
        this.orderNumBeans = orderNumBeans;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_member_home_seller, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroy; from here on, posted LoginEvent objects reach
        // onLoginEventRecieved.
        EventBus.getDefault().register(this);
        intent = new Intent();
        userKey = SpUtils.getString2(getActivity(), "user", "key");
        // initViews must precede refreshOrderNum so the badge fields are bound before any later
        // redraw uses them.
        initViews(view);
        refreshOrderNum();
    }

    @Override
    public void onClick(View v) {
        // Logged-in branches only prepare the shared intent and break to the single startActivity
        // at the end. Logged-out branches start LoginActivity at once with a fade transition and
        // return, so that final call is skipped.
        switch (v.getId()) {
            case R.id.rl_myAllOrder:
                // The analytics event is sent before the login check, so taps are counted whether
                // or not the user is logged in.
                MobclickAgent.onEvent(getActivity(),"click83");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyIdleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Every order tile passes INTENT_TAG1 1 and differs only in INTENT_TAG2: 0
                    // here and for the wait-pay tile, 1 for wait-ship, 2 for wait-receive, 3 for
                    // done and 4 for return/exchange.
                    intent.putExtra("INTENT_TAG1", 1);
                    intent.putExtra("INTENT_TAG2", 0);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.rl_daifukuan:
                MobclickAgent.onEvent(getActivity(),"click84");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyIdleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("INTENT_TAG1", 1);
                    intent.putExtra("INTENT_TAG2", 0);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.rl_daifahuo:
                MobclickAgent.onEvent(getActivity(),"click85");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyIdleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("INTENT_TAG1", 1);
                    intent.putExtra("INTENT_TAG2", 1);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This extra stays on the shared intent after LoginActivity starts. Each later
                    // MyIdleActivity branch puts INTENT_TAG1 again and so overwrites it, but the
                    // chat and complaint targets do not.
                    intent.putExtra("INTENT_TAG1", 2);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.rl_daishouhuo:
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyIdleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("INTENT_TAG1", 1);
                    intent.putExtra("INTENT_TAG2", 2);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.rl_yiwancheng:
                MobclickAgent.onEvent(getActivity(),"click86");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyIdleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("INTENT_TAG1", 1);
                    intent.putExtra("INTENT_TAG2", 3);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.rl_tuihuanhuo:
                MobclickAgent.onEvent(getActivity(),"click87");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyIdleActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("INTENT_TAG1", 1);
                    intent.putExtra("INTENT_TAG2", 4);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.tv_askOffical:
                if (!TextUtils.isEmpty(userKey)) {
                    // If either local chat user record is missing, both are saved again, so both
                    // ids exist in HxUserDao before ChatActivity opens.
                    if (!HxUserDao.getInstance(getActivity()).hasUser("20000") || !HxUserDao.getInstance(getActivity()).hasUser("10000")) {
                        HxUserDao.getInstance(getActivity()).saveUser("20000", "官方客服", "https://api.store.example/data/resource/images/people@2x.jpg", "");
                        HxUserDao.getInstance(getActivity()).saveUser("10000", "举报", "https://api.store.example/data/resource/images/people@2x.jpg", "");
                    }
                    // The chat is opened with the store name, avatar and userId passed as extras,
                    // plus chatType 1.
                    intent.setClass(getActivity(), ChatActivity.class);
                    intent.putExtra("extra_store_name", "官方客服");
                    intent.putExtra("userId", "20000");
                    intent.putExtra("extra_store_avatar_url","https://api.store.example/data/resource/images/people@2x.jpg");
                    intent.putExtra("chatType", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.tv_spitslot:
                    // There is no login check here, so this screen opens for logged-out users too.
                    intent.setClass(getActivity(), ComplainAndAdviceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case R.id.tv_myidle:
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), MyIdleActivity.class);
                    // INTENT_TAG1 0 sets this entry apart from the order tiles, which pass 1.
                    intent.putExtra("INTENT_TAG1", 0);
                    intent.putExtra("INTENT_TAG2", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.tv_send_goods:
                // 发布闲置：SendGoodsActivity is otherwise started from nowhere.
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), SendGoodsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                break;
            case R.id.tv_coupon_send:
                if (!TextUtils.isEmpty(userKey)) {
                    // The coupon screen opens only when this preference equals "1". Any other
                    // value shows a toast and returns without starting anything.
                    String flag = SpUtils.getString2(getActivity(), "user", "add_store_coupon");   //判断是否发过商品
                    if (flag.equals("1")) {
                        intent.setClass(getActivity(), ManageCouponActivity.class);
                    } else {
                        ToastUtil.showToast("您还没有发布过商品，请先发布商品。");
                        return;
                    }
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    return;
                }
                // Started through the fragment rather than the activity, and without setting flags
                // here, so the shared intent keeps whatever flags the last click set on it.
                startActivity(intent);
                return;
            case R.id.tv_user_knows:
                // a separate intent, the shared one keeps its state
                Intent userKnowsIntent = new Intent();
                userKnowsIntent.setClass(getActivity(), H5GeneralActivity.class);
                // The page address is built by appending fixed query parameters, with is_login
                // always 1 whatever the current userKey.
                userKnowsIntent.putExtra("url", "https://m.store.example/webBrowser/userDialog.html" +
                        "?post_id=0" +
                        "&is_login=1");
                // The page is kept out of the recent-tasks list and is started in a new task.
                userKnowsIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(userKnowsIntent);
                return;
            default:
                // Unknown ids return, so the trailing startActivity never fires with a target left
                // over from an earlier click.
                return;

        }
        // Reached only by logged-in branches that broke out of the switch, and by tv_spitslot.
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without newInstance; both params then
        // stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view is destroyed keeps the subscription for the
        // whole fragment lifetime. A LoginEvent can therefore arrive while the fragment is not
        // resumed, and refreshOrderNum's isResumed guard then skips the views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginEventRecieved(LoginEvent loginEvent) {
        // When isLogin is false the key is re-read from preferences; when it is true, userKey is
        // cleared. refreshOrderNum re-reads the key on its first line, so either value set here is
        // replaced immediately.
        if (!loginEvent.isLogin) {
            userKey=SpUtils.getString2(getActivity(),"user","key");
        }else userKey="";
        refreshOrderNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads login state and redraws the badges from the current list, so
        // returning from LoginActivity or an order screen shows up-to-date counts.
        refreshOrderNum();
    }
}
