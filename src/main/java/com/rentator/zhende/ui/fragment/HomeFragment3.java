/*
 * Shows the home screen list: once the view exists it binds the widgets, sets up the list and the
 * sign-in button, then requests the cart contents and the home items over the network and fills
 * the adapter from the reply. The cart count travels through a sticky EventCarNum that this
 * fragment both posts and receives, so other subscribers get the same count it shows. The stored
 * user key decides whether cart and sign-in clicks open their pages or the login screen. The
 * stored sign-in date and flag decide whether the floating sign-in button shows, and onRefresh,
 * the empty-view retry and updateCartBadge all rerun loadHomeData.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.HomeAdapter;
import com.rentator.zhende.bean.CartBean;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.HomeBean3;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.H5GeneralActivity;
import com.rentator.zhende.ui.activity.LoginActivity;
import com.rentator.zhende.ui.activity.SearchActivity1;
import com.rentator.zhende.ui.activity.ShoppingCarActivity;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.c.c;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class HomeFragment3 extends Fragment implements View.OnClickListener,c {
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private ProgressBar progressBar;
    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    private TextView cartNumView;
    private String userKey;
    private TextView searchHintView;
    private LinearLayout searchLayout;
    private RelativeLayout carView;
    private HomeCallback callback;

    /**
     * Created once in onCreate and reused by every branch of onClick, which only changes its
     * target class, extras and flags before each start.
     */
    private Intent intent;
    private ImageView signInView;
    /**
     * Tracks whether the sign-in button is on screen for the scroll animation: it is cleared as
     * soon as a slide-out starts and set again only when a slide-in ends, so repeated non-idle
     * scroll states start just one slide-out.
     */
    private boolean signInVisible = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = new Intent();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home3, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before the views are looked up, so a sticky EventCarNum delivered
        // during this call reaches onHomeCartEvent while cartNumView is still null; that method's
        // null check covers this case.
        EventBus.getDefault().register(this);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_no_relult);
        emptyView.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        cartNumView = (TextView) view.findViewById(R.id.tv_cart_goods_num);
        searchHintView = (TextView) view.findViewById(R.id.tv_search_fh3);
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search_fh3);
        searchLayout.setOnClickListener(this);
        carView = (RelativeLayout) view.findViewById(R.id.rl_home_car_fh2);
        carView.setOnClickListener(this);
        signInView = (ImageView) view.findViewById(R.id.to_sign_in);
        signInView.setOnClickListener(this);
        // The list and adapter must exist before loadHomeData, because its response handler calls
        // adapter.setItems.
        initList();
        // The spinner shown here is hidden again by both the success and the error handler of the
        // home request.
        progressBar.setVisibility(View.VISIBLE);
        loadHomeData();
    }

    private void initList() {
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mgr);
        adapter = new HomeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout.a(this);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.c(false);
        // The sign-in key is today's year, month and day concatenated with no separators or
        // padding; Calendar.MONTH is zero-based, hence the +1, so month index 2 on day 5 yields
        // the suffix "35".
        Calendar instance = Calendar.getInstance();
        String year = String.valueOf(instance.get(Calendar.YEAR));
        String month = String.valueOf(instance.get(Calendar.MONTH) + 1);
        String date = String.valueOf(instance.get(Calendar.DATE));
        String better_than_goods_show_date = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "had_sign_date");
        boolean signIn = com.rentator.zhende.util.SpUtils.getBoolean2(getActivity(), "user", "had_sign");
        // The button stays visible if no date is stored, if the stored date differs from today's
        // key, or if the stored flag is false; only in that visible case is the scroll animation
        // installed.
        if (TextUtils.isEmpty(better_than_goods_show_date) || !(year + month + date).equals(better_than_goods_show_date) || !signIn) {
            signInView.setVisibility(View.VISIBLE);
            // Slide the sign-in button out while scrolling and back in when idle
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    TranslateAnimation animation;
                    // An idle list always slides the button back in from one button-width to the
                    // right, even if it never left; visibility is restored when the animation
                    // starts so the slide is drawn.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        animation = new TranslateAnimation(signInView.getWidth(),0,0,0);
                        animation.setDuration(500);
                        signInView.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                signInView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                signInVisible = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    } else {
                        // Any dragging or settling state slides the button out once; clearing the
                        // flag at once stops the next non-idle state in the same gesture from
                        // restarting it, and the view becomes GONE only after the 500 ms slide
                        // ends.
                        if (signInVisible) {
                            animation = new TranslateAnimation(0,signInView.getWidth(),0,0);
                            animation.setDuration(500);
                            signInView.startAnimation(animation);
                            signInVisible = false;
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    signInView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }
                }
            });
        } else {
            signInView.setVisibility(View.GONE);
        }
    }

    private void loadHomeData() {

        // The cart count is requested with every home load, so a refresh or retry also updates the
        // badge.
        loadCartCount();
        // Re-read from storage on each load so that a login or logout since the last request is
        // picked up; it is empty when nobody is logged in.
        userKey = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key", userKey);
        // The first argument 1 is Volley's POST method code, and the reply is parsed as a list of
        // HomeBean3 items.
        ApiRequest stringRequest = new ApiRequest(1, "https://api.shop.example/v2rent/index/index", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressBar.setVisibility(View.GONE);
                // Finishing only while refreshing keeps the first load and the empty-view retries
                // from acting on a refresh that never started.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                ResultData1 resultData = JsonParser.parseResultList1(jsonObject.toString(), HomeBean3.class);

                // On a failed result the adapter keeps its old items, and the empty view is shown
                // together with the server's message.
                if (resultData.success) {
                    adapter.setItems((List) resultData.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(resultData.errMessage);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                progressBar.setVisibility(View.GONE);
                // Showing the empty view gives the user something to tap to retry, which onClick
                // handles.
                emptyView.setVisibility(View.VISIBLE);
                LogUtil.logError("sjw", "error=" + error.getMessage());
                ToastUtil.showToast( "网络异常，请检查网络");
            }
        });

        MyApplication.requestQueue.add(stringRequest);
    }


    private void loadCartCount() {
        userKey = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "key");
        HashMap<String, String> params = new HashMap<>();
        params.put("key",userKey);
        params.put("curpage","1");
        params.put("page","100");
        // Uses method code 0, Volley's GET, with curpage set to 1.
        ApiRequest stringRequest = new ApiRequest(0, "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_list", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A reply whose JSON text contains "error" anywhere is skipped, so the badge keeps
                // its previous state.
                if (!jsonObject.toString().contains("error")) {
                    ResultData<CartBean> resultData = JsonParser.parseResult(jsonObject.toString(), CartBean.class);
                    if (resultData != null) {
                        // A missing cart list counts as zero, which hides the badge; otherwise the
                        // badge shows the number of cart_list entries.
                        List<CartListBean> cart_list = resultData.getDatas().getCart_list();
                        int size = 0;
                        if (cart_list != null)
                            size = cart_list.size();
                        // Posting sticky keeps the latest count for subscribers that register
                        // later, and it also delivers the count back to this fragment's
                        // onHomeCartEvent, which applies the same show-or-hide rule.
                        EventBus.getDefault().postSticky(new EventCarNum(size));
                        cartNumView.setText(""+size);
                        if (size > 0) {
                            cartNumView.setVisibility(View.VISIBLE);
                        } else {
                            cartNumView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });

        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * Shows or hides the badge from the login state at once, then reloads so the badge gets the
     * real count and the home items are fetched with the new key.
     */
    public void updateCartBadge(LoginEvent event) {
        if (event.isLogin) {
            cartNumView.setVisibility(View.VISIBLE);
        } else {
            cartNumView.setVisibility(View.GONE);
        }
        loadHomeData();
    }

    /**
     * Because the subscription is sticky, the last posted count arrives when the fragment
     * registers as well as on each new post.
     */
    @Subscribe(sticky = true)
    public void onHomeCartEvent(EventCarNum event) {
        int size = event.size;
        userKey = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "key");
        // With no stored key the badge is left as it is, so a logged-out user keeps whatever state
        // updateCartBadge or the layout set.
        if (TextUtils.isEmpty(userKey)) {
            return;
        }
        if (cartNumView == null){
            return;
        }
        if (size > 0) {
            cartNumView.setVisibility(View.VISIBLE);
            cartNumView.setText(""+size);
        } else {
            cartNumView.setVisibility(View.GONE);
        }

    }

    public interface HomeCallback {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public void setSearchHint(String searchHint) {
        searchHintView.setText(searchHint);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadHomeData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty view hides it and shows the spinner before retrying, which matches
            // the state of the first load.
            case R.id.ll_no_relult:
                emptyView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadHomeData();
                break;
            case R.id.ll_search_fh3:
                intent.setClass(getActivity(), SearchActivity1.class);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_home_car_fh2:
                // The source label is stored and the analytics event is recorded before branching,
                // so both happen whether the tap leads to the cart or to login.
                SpUtils.putString(getActivity(), "shoppingRoot", "shoppingRoot", "按钮—首页右上购物车");
                MobclickAgent.onEvent(getActivity(), "click2");
                userKey = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "key");
                if (!TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), ShoppingCarActivity.class);
                    intent.putExtra("model_front_source","首页右上角购物车");
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("INTENT_SENSORS","首页");
                    intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT","按钮—首页右上购物车");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.to_sign_in:
                userKey = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "key");
                if (TextUtils.isEmpty(userKey)) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("INTENT_SENSORS","首页");
                    intent.putExtra("INTENT_SENSORS_LOGIN_REGISTER_ROOT","按钮—首页右上购物车");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    // With a stored key the web page is opened with a query marking a logged-in
                    // user, in a new task kept out of recents.
                    intent.setClass(getActivity(), H5GeneralActivity.class);;
                    String url = "https://m.shop.example/webBrowser/ltboxery.html?post_id=1&is_login=1";
                    intent.putExtra("url", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                    return;
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visibility rule from initList so that a change to the stored sign-in date or
        // flag while the fragment was away takes effect on return; it only toggles visibility and
        // does not add or remove the scroll listener.
        Calendar instance = Calendar.getInstance();
        String year = String.valueOf(instance.get(Calendar.YEAR));
        String month = String.valueOf(instance.get(Calendar.MONTH) + 1);
        String date = String.valueOf(instance.get(Calendar.DATE));
        String better_than_goods_show_date = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "had_sign_date");
        boolean signIn = com.rentator.zhende.util.SpUtils.getBoolean2(getActivity(), "user", "had_sign");
        String key = com.rentator.zhende.util.SpUtils.getString2(getActivity(), "user", "key");
        if (TextUtils.isEmpty(better_than_goods_show_date) || !(year + month + date).equals(better_than_goods_show_date) || !signIn) {
            signInView.setVisibility(View.VISIBLE);
        } else {
            signInView.setVisibility(View.GONE);
        }
    }
}
