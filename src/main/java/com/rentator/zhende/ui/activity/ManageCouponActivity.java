/*
 * Lets a merchant manage coupons in three tabbed lists held by a ViewPager. Each list fragment
 * reports user actions through the CouponActionListener methods. Online, offline and delete all go
 * through changeCouponStatus, which posts a status code and, on success, refreshes all three
 * lists. Edit and the create button open CreateCouponActivity on a web page built from the user
 * key. An EventCreateCoupon posted on EventBus moves the pager to the tab that matches the
 * coupon's status and refreshes the affected lists.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ManageCouponPagerAdapter;
import com.rentator.zhende.bean.EventCreateCoupon;
import com.rentator.zhende.bean.MerchantCouponBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.fragment.ManageCouponFragment;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ManageCouponActivity extends BaseActivity implements View.OnClickListener, ManageCouponFragment.CouponActionListener {


    private ImageView backButton;
    private ImageView createCouponButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ManageCouponPagerAdapter pagerAdapter;

    private String userKey;
    private Dialog loadingDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_manage_coupon);
        EventBus.getDefault().register(this);
        backButton = (ImageView) findViewById(R.id.back);
        createCouponButton = (ImageView) findViewById(R.id.iv_create_coupon);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        pagerAdapter = new ManageCouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With three tabs, a limit of 3 keeps every page attached instead of recreating the pages
        // out of view.
        viewPager.setOffscreenPageLimit(3);

    }


    @Override
    public void offline(MerchantCouponBean data, int position, int type) {
        // Status codes sent to the server: "0" puts a coupon online, "2" takes it offline and "3"
        // deletes it.
        changeCouponStatus("2", data.voucher_id, position, type);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        createCouponButton.setOnClickListener(this);
    }

    @Override
    public void online(MerchantCouponBean data, int position, int type) {
        changeCouponStatus("0", data.voucher_id, position, type);
    }

    @Override
    public void initData() {
        // Read once here; edit and the create button build their page URLs from it.
        userKey = SpUtils.getString2(this, "user", "key");
    }

    @Override
    public void edit(MerchantCouponBean data, int position, int type) {
        // The edit page URL is the create URL plus "/" and the voucher id.
        String url = "https://m.shop.example/#/couponSetting/"+userKey+"/"+data.voucher_id;
        Intent intent = new Intent(this, CreateCouponActivity.class);
        intent.putExtra("INTENT_URL", url);
        startActivity(intent);
    }

    @Override
    public void delete(MerchantCouponBean data, int position, int type) {
        changeCouponStatus("3", data.voucher_id, position, type);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.iv_create_coupon:
                String url = "https://m.shop.example/#/couponSetting/"+userKey;
                Intent intent = new Intent(this, CreateCouponActivity.class);
                intent.putExtra("INTENT_URL", url);
                // Only the create path sets INTENT_TAG; edit leaves it out.
                intent.putExtra("INTENT_TAG",true);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onCouponCreated(EventCreateCoupon event){
        ManageCouponFragment fragment1;

        // Status "0" selects tab 1 and "1" selects tab 0; any other status changes nothing for a
        // created coupon. After a create, only the selected tab's list is refreshed.
        if (event.isCreate){
            if (event.status.equals("0")) {
                viewPager.setCurrentItem(1);
                 fragment1= (ManageCouponFragment) pagerAdapter.getItem(1);
                fragment1.finishRefresh();
            } else if(event.status.equals("1")) {
                viewPager.setCurrentItem(0);
                 fragment1= (ManageCouponFragment) pagerAdapter.getItem(0);
                fragment1.finishRefresh();
            }
        }else {
            // After an edit, the selected tab still follows the status, but tabs 0 and 1 are both
            // refreshed whatever the status is.
            ManageCouponFragment fragment2;
            if (event.status.equals("0")) {
                viewPager.setCurrentItem(1);
            } else if (event.status.equals("1")) {
                viewPager.setCurrentItem(0);
            }
            fragment2 = (ManageCouponFragment) pagerAdapter.getItem(1);
            fragment2.finishRefresh();
             fragment1 = (ManageCouponFragment) pagerAdapter.getItem(0);
            fragment1.finishRefresh();
        }

    }

    private void changeCouponStatus(final String status, String voucherId, int position, final int type) {

        // Shown here and dismissed by both listeners, each of which checks isShowing first.
        loadingDialog = LoadingDialog.show(this, "请稍后");
        String userKey = SpUtils.getString2(this, "user", "key");
        HashMap<String,String> params = new HashMap<>();
        params.put("key",userKey);
        params.put("status",status);
        params.put("voucher_id", voucherId);

        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                "https://apiv1.shop.example/mobile/index.php?act=store_coupon&op=change_status", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Success is judged from the text alone. Any response whose JSON text
                        // contains "error" anywhere, as key or value, counts as failure and shows
                        // no message. For example, {"datas":"1"} triggers the refresh, while
                        // {"datas":{"error":"x"}} does nothing.
                        if(!result.contains("error")){

                            //refresh all the three list:
                            ManageCouponFragment fragment1 = (ManageCouponFragment) pagerAdapter.getItem(0);
                            // Lists are refreshed in tab order 0, 2, 1.
                            fragment1.finishRefresh();
                            ManageCouponFragment fragment3 = (ManageCouponFragment) pagerAdapter.getItem(2);
                            fragment3.finishRefresh();
                            ManageCouponFragment fragment2 = (ManageCouponFragment) pagerAdapter.getItem(1);
                            fragment2.finishRefresh();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Shown only for transport failures; failures reported by the server are handled
                // silently above.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(apiRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
