/*
 * Shows shipment tracking for an order in up to two lists: the intent's shipping_code feeds a
 * DeliveryAdapter in the seller-to-platform list, and shipping_code_1 feeds a LogisticsAdapter2 in
 * the platform-to-buyer list. initData reads the intent, decides which lists are visible, creates
 * their adapters and queues one or two asynchronous Volley requests. These are member_order
 * express GET lookups, unless the TAG extra is LeaseOrder, in which case POSTs with type 1 or 2 go
 * to the rent logistics endpoint. Each response handler writes routes into the matching adapter
 * and dismisses the one shared loading dialog.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.DeliveryAdapter;
import com.rentator.zhende.adapter.LogisticsAdapter2;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.WuLiuCheckBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.view.LoadingDialog;
import com.rentator.zhende.widget.FullyLinearLayoutManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CheckLineActivity extends BaseActivity {

    /**
     * One dialog is shared by every request started in initData. When two requests run, whichever
     * response or failure arrives first dismisses it, and the later one calls dismiss on it again
     * because the field is never cleared.
     */
    private Dialog loadingDialog;

    //title
    private ImageView backView;
    /**
     * Filled by loadShippingRoute or loadLeaseLogisticsType1 and attached to sellerToPlatformList;
     * it stays null when shipping_code is empty, which is also when neither of those loaders is
     * called.
     */
    private DeliveryAdapter shippingAdapter;
    /**
     * Filled by loadAltShippingRoute or loadLeaseLogisticsType2 and attached to
     * platformToBuyerList; it is null unless shipping_code_1 is non-empty and not "10000".
     */
    private LogisticsAdapter2 altAdapter;

    //list
    private RecyclerView platformToBuyerList;//平台到买家 list
    private RecyclerView sellerToPlatformList;//卖家到平台  list

    //empty
    private ImageView emptyView;
    /**
     * From the shipping_code_1 extra; an empty value or the literal "10000" is handled as if there
     * were no second tracking number.
     */
    private String altShippingCode;
    private String shippingCompany;
    private String shippingCode;
    /**
     * User key from the user/key preference, used in the express URLs; the lease loaders read the
     * same preference again instead of using this field.
     */
    private String apiKey;
    /**
     * Only the exact value "LeaseOrder" switches loading to the lease endpoints; null or any other
     * value uses the express lookups.
     */
    private String tag;

    /**
     * Used only by the lease requests, which identify the shipment by order and type rather than
     * by tracking number.
     */
    private String orderId;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_checkline);

        platformToBuyerList = (RecyclerView) findViewById(R.id.rl_zhende_to_buyer);
        sellerToPlatformList = (RecyclerView) findViewById(R.id.rl_seller_to_zhende);

        emptyView = (ImageView) findViewById(R.id.iv_empty);
        backView = (ImageView) findViewById(R.id.iv_guanFang_back);
    }

    @Override
    public void bindListeners() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        apiKey = SpUtils.getString2(this, "user", "key");
        shippingCode = getIntent().getStringExtra("shipping_code");
        shippingCompany = getIntent().getStringExtra("shipping_company");
        altShippingCode = getIntent().getStringExtra("shipping_code_1");
        tag = getIntent().getStringExtra("TAG");
        orderId = getIntent().getStringExtra("order_id");

        // Each list gets its own layout manager instance, because a RecyclerView layout manager
        // cannot be attached to two lists.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        platformToBuyerList.setLayoutManager(layoutManager);

        FullyLinearLayoutManager layoutManager2 = new FullyLinearLayoutManager(this);
        sellerToPlatformList.setLayoutManager(layoutManager2);

        platformToBuyerList.setNestedScrollingEnabled(false);
        sellerToPlatformList.setNestedScrollingEnabled(false);

        // Four cases come from the two codes. Both present gives both lists and two requests. Only
        // shipping_code gives the seller-to-platform list. Only shipping_code_1 gives the
        // platform-to-buyer list. Neither shows the empty image and sends nothing. For example,
        // shipping_code "A1" with shipping_code_1 "10000" takes the first inner branch and sends a
        // single request.
        if (!TextUtils.isEmpty(shippingCode)) {
            if (TextUtils.isEmpty(altShippingCode)||"10000".equals(altShippingCode)) {
                emptyView.setVisibility(View.GONE);
                sellerToPlatformList.setVisibility(View.VISIBLE);
                platformToBuyerList.setVisibility(View.GONE);
                shippingAdapter = new DeliveryAdapter(this, shippingCode);
                sellerToPlatformList.setAdapter(shippingAdapter);
                // Assigned before the request is queued, so the field is already set when its
                // handler runs.
                loadingDialog = LoadingDialog.show(this, "加载中...");
                if (tag != null && tag.equals("LeaseOrder")) {
                    loadLeaseLogisticsType1();
                } else {
                    loadShippingRoute();
                }
            } else {
                emptyView.setVisibility(View.GONE);
                sellerToPlatformList.setVisibility(View.VISIBLE);
                platformToBuyerList.setVisibility(View.VISIBLE);
                shippingAdapter = new DeliveryAdapter(this, shippingCode);
                sellerToPlatformList.setAdapter(shippingAdapter);
                altAdapter = new LogisticsAdapter2(this, altShippingCode);
                platformToBuyerList.setAdapter(altAdapter);
                loadingDialog = LoadingDialog.show(this, "加载中...");
                // Both loaders share loadingDialog, so the dialog may close while the other list
                // is still loading.
                if (tag != null && tag.equals("LeaseOrder")) {
                    loadLeaseLogisticsType2();
                    loadLeaseLogisticsType1();
                } else {
                    loadShippingRoute();
                    loadAltShippingRoute();
                }
            }
        } else {
            // Without a shipping_code nothing is ever loaded into the seller-to-platform list, so
            // shippingAdapter is left unset.
            if (TextUtils.isEmpty(altShippingCode)||"10000".equals(altShippingCode)) {
                emptyView.setVisibility(View.VISIBLE);
                sellerToPlatformList.setVisibility(View.GONE);
                platformToBuyerList.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                sellerToPlatformList.setVisibility(View.GONE);
                platformToBuyerList.setVisibility(View.VISIBLE);
                altAdapter = new LogisticsAdapter2(this, altShippingCode);
                platformToBuyerList.setAdapter(altAdapter);
                loadingDialog = LoadingDialog.show(this, "加载中...");
                if (tag != null && tag.equals("LeaseOrder")) {
                    loadLeaseLogisticsType2();
                } else {
                    loadAltShippingRoute();
                }
            }
        }
    }

    /**
     * Queries the get_express operation with the primary tracking number and the intent's
     * shipping_company. The values are concatenated as they are, so a null extra appears in the
     * URL as the text null.
     */
    private void loadShippingRoute() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=get_express&key=" + apiKey + "&no=" + shippingCode + "&shipping_company=" + shippingCompany, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                if (loadingDialog != null)
                    LoadingDialog.dismiss(loadingDialog);
                // The failure branch is chosen by a substring test on the raw body, so any
                // response containing "error" is parsed as an OperationFailureBean and its message
                // is toasted.
                if (jsonString.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                    ToastUtil.showToast(operationFailureBean.getDatas().getError());
                } else {
                    WuLiuCheckBean wuLiuCheckBean = JsonParser.fromJson2(jsonString, WuLiuCheckBean.class);
                    String deliveryStatus = wuLiuCheckBean.getDatas().getResult().getDelivery_status();
                    // An empty or "0" delivery status leaves the adapter untouched, so the list
                    // keeps the rows it already had, which is none on first load.
                    if (TextUtils.isEmpty(deliveryStatus) || deliveryStatus.equals("0")) {
                    } else {
                        List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> router = wuLiuCheckBean.getDatas().getResult().getRouter();
                        // Replaces the adapter's route data; notifyDataSetChanged then redraws
                        // every row.
                        shippingAdapter.setRoutes(router);
                        shippingAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures toast a fixed message here, while the lease loaders only
                // dismiss the dialog.
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null)
                    LoadingDialog.dismiss(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * Same lookup as loadShippingRoute, but for shipping_code_1, with shipping_company fixed in
     * the URL instead of read from the intent, and with results going to altAdapter.
     */
    private void loadAltShippingRoute() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=member_order&op=get_express&key=" + apiKey + "&no=" + altShippingCode + "&shipping_company=shunfeng", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                if (loadingDialog != null)
                    LoadingDialog.dismiss(loadingDialog);
                if (jsonString.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonString, OperationFailureBean.class);
                    ToastUtil.showToast(operationFailureBean.getDatas().getError());
                } else {
                    WuLiuCheckBean wuLiuCheckBean = JsonParser.fromJson2(jsonString, WuLiuCheckBean.class);
                    String deliveryStatus = wuLiuCheckBean.getDatas().getResult().getDelivery_status();
                    if (TextUtils.isEmpty(deliveryStatus) || deliveryStatus.equals("0")) {
                    } else {
                        List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> router = wuLiuCheckBean.getDatas().getResult().getRouter();
                        altAdapter.setRouters(router);
                        altAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null)
                    LoadingDialog.dismiss(loadingDialog);
            }
        });
        MyApplication.requestQueue.add(request);
    }


    //获取租赁订单物流信息  type=1  获取卖家发货到平台收货的物流信息
    private void loadLeaseLogisticsType1() {
        String key = SpUtils.getString2(this, "user", "key");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("order_id", orderId);
        params.put("type", "1");
        // Posts key, order_id and type=1 through ApiRequest, whose handler gets a JSONObject. It
        // is turned back into a string for the same substring test and parsing that the express
        // responses use.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/order/logistics", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (jsonObject.toString().contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                    ToastUtil.showToast(operationFailureBean.getDatas().getError());
                } else {
                    WuLiuCheckBean wuLiuCheckBean = JsonParser.fromJson2(jsonObject.toString(), WuLiuCheckBean.class);
                    // Lease responses are read through getData(), while the express responses and
                    // the failure bean use getDatas().
                    String deliveryStatus = wuLiuCheckBean.getData().getResult().getDelivery_status();
                    if (TextUtils.isEmpty(deliveryStatus) || deliveryStatus.equals("0")) {
                    } else {
                        List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> router = wuLiuCheckBean.getData().getResult().getRouter();
                        // Type 1 results fill shippingAdapter, the same seller-to-platform list
                        // that the shipping_code express lookup fills.
                        shippingAdapter.setRoutes(router);
                        shippingAdapter.notifyDataSetChanged();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed lease request only dismisses the dialog and shows no toast.
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(apiRequest);
    }

    //获取租赁订单物流信息  type=2  获取平台发货到买家收货的物流信息
    private void loadLeaseLogisticsType2() {
        // Identical to type 1 except that it sends type=2 and fills altAdapter, the
        // platform-to-buyer list.
        String key = SpUtils.getString2(this, "user", "key");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("order_id", orderId);
        params.put("type", "2");
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, "https://apiv1.shop.example/v2rent/rent/order/logistics", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
                if (jsonObject.toString().contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                    ToastUtil.showToast(operationFailureBean.getDatas().getError());
                } else {
                    WuLiuCheckBean wuLiuCheckBean = JsonParser.fromJson2(jsonObject.toString(), WuLiuCheckBean.class);
                    String deliveryStatus = wuLiuCheckBean.getData().getResult().getDelivery_status();
                    if (TextUtils.isEmpty(deliveryStatus) || deliveryStatus.equals("0")) {
                    } else {
                        List<WuLiuCheckBean.DatasBean.ResultBean.RouterBean> router = wuLiuCheckBean.getData().getResult().getRouter();
                        altAdapter.setRouters(router);
                        altAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.dismiss(loadingDialog);
                }
            }
        });
        MyApplication.requestQueue.add(apiRequest);
    }
}
