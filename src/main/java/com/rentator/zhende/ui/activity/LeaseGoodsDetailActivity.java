/*
 * Shows one rental item: it loads the item's details by the id passed in the intent and fills the
 * image pager, price and attribute texts, tags and a list of user show-order posts (晒单). A
 * show-order draft saved in the "SendShowOrder" preferences can stand in for the server's list,
 * and it can be resent in three stages. First a Volley request posts the text and score. The
 * Handler then starts a worker thread that compresses the photos. Finally the Handler starts an
 * OkHttp multipart upload, and each result sets the first list entry's sendStatus (1 sending, 0
 * sent, 2 failed). Rent, reserve, like, chat and share actions need the details loaded first.
 * EventBus events for payment success, login and a show-order result reload or update the screen.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.ImagePagerAdapter2;
import com.rentator.zhende.adapter.LeaseOrderShowListAdapter;
import com.rentator.zhende.bean.EventPaySuccessBean;
import com.rentator.zhende.bean.LeaseGoodsDetailed;
import com.rentator.zhende.bean.LeaseMoments;
import com.rentator.zhende.bean.LeaseOrderConfirmBean;
import com.rentator.zhende.bean.LeaseSendShowOrderBean;
import com.rentator.zhende.bean.LeaseShowOrderListBean;
import com.rentator.zhende.bean.LoginEvent;
import com.rentator.zhende.bean.ResultData1;
import com.rentator.zhende.bean.SendShowOrderResultEvent;
import com.rentator.zhende.chatdb.HxUserDao;
import com.rentator.zhende.commonlibrary.recyclerview.DensityUtil;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.ImageUploadUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 和赁商品详情
 */
public class LeaseGoodsDetailActivity extends BaseActivity implements View.OnClickListener, ImagePagerAdapter2.PageClickListener, LeaseOrderShowListAdapter.OnOrderActionListener {


    private ImageView backIcon;
    private ImageView shareIcon;
    private ImageView goodsImage;
    private ViewPager headerPager;
    private TextView pageIndicator;
    private TextView nameText;
    private LinearLayout tagContainer;
    private TextView priceText;
    private TextView depositText;
    private TextView marketPriceText;
    private TextView categoryText;
    private TextView colorText;
    private TextView sizeText;
    private TextView materialText;
    private TextView rentButton;
    private TextView reserveButton;
    private LinearLayout rentableLayout;
    private LinearLayout prepaidLayout;
    private RelativeLayout serviceLayout;
    private ImageView questionIcon;
    private RelativeLayout rootLayout;
    private RelativeLayout depositRulesLayout;
    /**
     * Read from the "ID" extra in initData and sent as the goods id in the detail, buy and reserve
     * requests; it is also compared with the saved draft's goods id.
     */
    private String goodsId;
    private ImageView questionChengseIcon;
    private TextView seeAllText;
    private RecyclerView showOrderList;
    private LeaseOrderShowListAdapter showOrderAdapter;
    /**
     * Shared with showOrderAdapter through setOrders, so changes become visible only after
     * notifyDataSetChanged. Index 0 is the entry whose sendStatus every upload callback rewrites.
     * It stays null until a saved draft or server moments list is assigned.
     */
    private List<LeaseShowOrderListBean> showOrders;
    private RelativeLayout allShowLayout;
    private View linenView;
    private TextView orderCountText;
    /**
     * True when the screen was opened from the "INTENT_TAG" extra after sending a show order;
     * onSendShowOrderEvent clears it when the send succeeds.
     */
    private boolean fromSendShowOrder;
    /**
     * Created by the rent click just before buyGoods and closed by either of buyGoods' callbacks.
     */
    private Dialog loadingDialog;
    /**
     * Set from the loaded details; onPageClick and the share click read it, so both depend on a
     * successful fetchGoodsDetail.
     */
    private List<String> imageUrls;
    private NestedScrollView scrollView;
    private RelativeLayout titleBar;
    private TextView titleText;
    /**
     * Set by onResendClick before postShowOrder; the compression worker later reads its photo
     * paths, so it must be set before MSG_PREPARE_UPLOAD is handled.
     */
    private LeaseShowOrderListBean selectedShowOrder;
    /**
     * Content type given to every photo part of the multipart upload.
     */
    private static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/*");
    /**
     * Message codes for messageHandler: MSG_PREPARE_UPLOAD carries a moments id String,
     * MSG_SEND_UPLOAD carries a MultipartBody.Builder.
     */
    private final int MSG_PREPARE_UPLOAD = 0;
    private final int MSG_SEND_UPLOAD = 1;
    /**
     * Built on the thread that creates the activity, so it runs messages on the main thread. It
     * connects the Volley post response to the compression worker and the worker's finished
     * builder to the OkHttp upload. Each msg.obj is cast to the type its code promises.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PREPARE_UPLOAD:
                    String momentsId = (String) msg.obj;
                    prepareShowOrderUpload(momentsId);
                    break;
                case MSG_SEND_UPLOAD:
                    MultipartBody.Builder builder = (MultipartBody.Builder) msg.obj;
                    uploadShowOrder(builder);
                    break;
            }
        }
    };
    /**
     * Last details loaded by fetchGoodsDetail; the scroll listener reads its name for the title
     * and the share click reads brand name and price.
     */
    private LeaseGoodsDetailed goodsDetail;

    /**
     * 展示商品信息
     *
     * @param goodsDetailed
     */
    private void showGoodsDetail(LeaseGoodsDetailed goodsDetailed) {
        // With no details or a null image list, the method returns and leaves every view and the
        // show-order list as they were.
        if (goodsDetailed == null || goodsDetailed.image == null) {
            return;
        }

        final List<String> images = goodsDetailed.image;
        // The pager starts on its first page, so four images show "1/4" until onPageSelected
        // updates it.
        pageIndicator.setText("1/" + images.size());
        setupImageBanner(images);

        if (!TextUtils.isEmpty(goodsDetailed.name)) {
            nameText.setText(goodsDetailed.name);
        }

        // Cleared first so that a reload after payment or login does not stack a second set of
        // tags.
        tagContainer.removeAllViews();
        if (goodsDetailed.tag != null && goodsDetailed.tag.size() > 0) {
            //添加下列标签
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One MarginLayoutParams with a 5dp left margin is shared by every tag view, so all
            // tags get the same spacing.
            final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(params);
            layoutParams.leftMargin = MyApplication.getInstance().dpToPx(5);

            for (int i = 0; i < goodsDetailed.tag.size(); i++) {
                TextView tv = new TextView(this);
                tv.setText(goodsDetailed.tag.get(i));
                tv.setBackground(getResources().getDrawable(R.drawable.shape_lease_goods_tag));
                tv.setTextColor(getResources().getColor(R.color.red_ec4497));
                tv.setTextSize(11);
                tv.setPadding(MyApplication.getInstance().dpToPx(3), MyApplication.getInstance().dpToPx(1), MyApplication.getInstance().dpToPx(3), MyApplication.getInstance().dpToPx(1));
                tv.setLayoutParams(layoutParams);
                // tagContainer was emptied above, so a reload does not repeat the tags.
                tagContainer.addView(tv);
            }
        }

        // The price string is parsed as a double and cut to an int, so "199.90" shows as "199";
        // text that is not a number would make Double.valueOf throw.
        String realLowPrice = goodsDetailed.price;
        if (!TextUtils.isEmpty(realLowPrice)) {
            double price = Double.valueOf(realLowPrice);
            int intPrice = (int) price;
            priceText.setText(String.valueOf(intPrice));
        } else {
            priceText.setText("");
        }

        // Same truncation as the price: a deposit of "500.00" is shown as "押金金额：¥500".
        String deposit = goodsDetailed.deposit;
        if (!TextUtils.isEmpty(deposit)) {
            double dep = Double.valueOf(deposit);
            int intDeposit = (int) dep;
            depositText.setText("押金金额：¥" + intDeposit);
        } else {
            depositText.setText("");
        }

        // A market price of "1280.5" becomes "专柜价：¥1280"; an empty value blanks the text.
        String marketPrice = goodsDetailed.market_price;
        if (!TextUtils.isEmpty(marketPrice)) {
            double marprice = Double.valueOf(marketPrice);
            int intMarPrice = (int) marprice;
            marketPriceText.setText("专柜价：¥" + intMarPrice);
        } else {
            marketPriceText.setText("");
        }
        // For this field and the three below, an empty value leaves whatever text the view already
        // had.
        String category = goodsDetailed.gc_name_2;
        if (!TextUtils.isEmpty(category)) {
            categoryText.setText(category);
        }

        String chengse = goodsDetailed.degree;
        if (!TextUtils.isEmpty(chengse)) {
            colorText.setText(chengse);
        }

        String size = goodsDetailed.size;
        if (!TextUtils.isEmpty(size)) {
            sizeText.setText(size);
        }

        String material = goodsDetailed.material;
        if (!TextUtils.isEmpty(material)) {
            materialText.setText(material);
        }

        // is_rent "0" shows the rentable action layout and hides the other. Any other non-empty
        // value swaps them. An empty value hides both.
        String is_rent = goodsDetailed.is_rent;
        if (!TextUtils.isEmpty(is_rent)) {
            if (!is_rent.equals("0")) {
                rentableLayout.setVisibility(View.GONE);
                prepaidLayout.setVisibility(View.VISIBLE);
            } else {
                //可租赁
                rentableLayout.setVisibility(View.VISIBLE);
                prepaidLayout.setVisibility(View.GONE);
            }
        } else {
            rentableLayout.setVisibility(View.GONE);
            prepaidLayout.setVisibility(View.GONE);
        }

        LeaseMoments moments = goodsDetailed.moments;

        // On a normal visit the list comes from a matching saved draft or from the server's
        // moments. On a visit opened after sending, initData has already filled the list from the
        // draft.
        if (!fromSendShowOrder) { //非提交的晒单
            // A saved draft exists when its user_mobile entry is non-empty.
            if (!TextUtils.isEmpty(SpUtils.getString2(LeaseGoodsDetailActivity.this, "SendShowOrder", "user_mobile"))) {
                String sendGoodsId = SpUtils.getString2(LeaseGoodsDetailActivity.this, "SendShowOrder", "goods_id");
                // When the draft belongs to this goods, the list becomes that single draft entry
                // with status 2 (failed), so the resend action is offered; the server's posts are
                // not shown.
                if (goodsId.equals(sendGoodsId)) {
                    loadSavedShowOrder();
                    showOrders.get(0).sendStatus = 2;
                } else {
                    // A draft saved for another goods hides the whole show-order section, and the
                    // early return skips the adapter update.
                    showOrderList.setVisibility(View.GONE);
                    allShowLayout.setVisibility(View.GONE);
                    linenView.setVisibility(View.GONE);
                    return;
                }
            } else {
                // With no draft, the server's moments are used only when they carry a total.
                if (moments != null && !TextUtils.isEmpty(moments.total)) {
                    showOrders = moments.list;

                    // Total "0" shows the list with the plain header "晒单" and hides the all-posts
                    // row.
                    if (moments.total.equals("0")) {
                        showOrderList.setVisibility(View.VISIBLE);
                        allShowLayout.setVisibility(View.GONE);
                        linenView.setVisibility(View.VISIBLE);
                        orderCountText.setText("晒单");
                    } else if (moments.total.equals("1")) {
                        showOrderList.setVisibility(View.VISIBLE);
                        allShowLayout.setVisibility(View.VISIBLE);
                        linenView.setVisibility(View.VISIBLE);
                        seeAllText.setVisibility(View.GONE);
                        orderCountText.setText("晒单（" + moments.total + "）");
                    } else {
                        // For any other total, for example "7", only the header changes to
                        // "晒单（7）"; visibility stays as the layout set it.
                        orderCountText.setText("晒单（" + moments.total + "）");
                    }
                    if (showOrders != null && showOrders.size() > 0) {
                        showOrders.get(0).isFromSendShowOrder = false;
                    }
                } else {
                    // Without moments or a total, the section is hidden and the method returns
                    // before the adapter is touched.
                    showOrderList.setVisibility(View.GONE);
                    allShowLayout.setVisibility(View.GONE);
                    linenView.setVisibility(View.GONE);
                    if (moments != null && !TextUtils.isEmpty(moments.total)) {
                        int orderCount = Integer.parseInt(moments.total) + 1;
                        orderCountText.setText("晒单（" + orderCount + "）");
                    } else {
                        orderCountText.setText("晒单（1）");
                    }
                    return;
                }
            }

            // Whichever list was chosen above is handed to the adapter; showOrders may have been
            // replaced, so it is set again before refreshing.
            showOrderAdapter.setOrders(showOrders);
            showOrderAdapter.notifyDataSetChanged();
        } else {  //提交的晒单
            // After a send, the header counts the server total, so "3" shows "晒单（3）". An empty
            // total or "0" shows "晒单（1）", counting the local post.
            if (!TextUtils.isEmpty(moments.total) && !moments.total.equals("0")) {
                int orderCount = Integer.parseInt(moments.total);
                orderCountText.setText("晒单（" + orderCount + "）");

            } else {
                orderCountText.setText("晒单（1）");
            }
            // Posted so the scroll happens after the new content has been laid out, which brings
            // the show-order section at the bottom into view.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * First stage of a resend: it posts the entry's text, score and order id, and a successful
     * reply supplies the moments id that the photo upload needs.
     */
    private void postShowOrder(LeaseShowOrderListBean order) {
        String key = SpUtils.getString2(this, "user", "key");
        String writing = order.writing;
        String url = "https://apiv1.rentshop.example/v2rent/rent/moments/add";
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        // Empty text is left out of the request rather than sent as an empty value.
        if (!TextUtils.isEmpty(writing)) {
            param.put("writing", writing);
        }
        param.put("score", order.score);
        param.put("order_id", order.order_id);

        ApiRequest request = new ApiRequest(
                com.android.volley.Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        ResultData1<LeaseSendShowOrderBean> data = JsonParser.
                                parseResult1(result, LeaseSendShowOrderBean.class);

                        if (data != null) {
                            if (data.success && data.data != null) {
                                // The moments id goes through messageHandler, which starts the
                                // compression worker, so the photos are prepared off the main
                                // thread.
                                Message message = new Message();
                                message.what = MSG_PREPARE_UPLOAD;
                                String momentsId = data.data.moments_id;
                                message.obj = momentsId;
                                messageHandler.sendMessage(message);
                            } else {
                                // On a reported failure or an unparsable reply the first entry is
                                // marked failed (2) so the user can resend it.
                                ToastUtil.showToast(data.errMessage);
                                List<LeaseShowOrderListBean> fetchedOrders = showOrderAdapter.getOrders();
                                if (fetchedOrders != null && fetchedOrders.size() > 0) {
                                    showOrders.get(0).sendStatus = 2;
                                    showOrderAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtil.showToast(result);
                            List<LeaseShowOrderListBean> fetchedOrders = showOrderAdapter.getOrders();
                            if (fetchedOrders != null && fetchedOrders.size() > 0) {
                                showOrders.get(0).sendStatus = 2;
                                showOrderAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures also set the first entry back to failed.
                        ToastUtil.showToast("对不起 网络错误  请检查网络");

                        List<LeaseShowOrderListBean> fetchedOrders = showOrderAdapter.getOrders();
                        if (fetchedOrders != null && fetchedOrders.size() > 0) {
                            showOrders.get(0).sendStatus = 2;
                            showOrderAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
        MyApplication.requestQueue.add(request);
    }

    /**
     * 获取商品详情
     *
     * @param goodsId
     */
    private void fetchGoodsDetail(String goodsId) {
        // The user key is sent even when empty, so the details also load for a visitor who is not
        // logged in.
        String key = SpUtils.getString2(this, "user", "key");
        String url = "https://apiv1.rentshop.example/v2rent/rent/goods/detail";
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        param.put("id", goodsId);

        ApiRequest request = new ApiRequest(
                com.android.volley.Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        ResultData1<LeaseGoodsDetailed> data = JsonParser.parseResult1(result, LeaseGoodsDetailed.class);

                        // Only a successful reply changes the screen; failures and network errors
                        // leave the placeholder image and earlier content in place.
                        if (data != null && data.success) {
                            // Hides the preview image loaded from the "IMG" extra now that the
                            // pager will show the real images.
                            goodsImage.setVisibility(View.GONE);
                            goodsDetail = data.data;
                            imageUrls = goodsDetail.image;
                            showGoodsDetail(goodsDetail);
                            // Action listeners are bound only here, so the buttons do nothing
                            // until the first successful load; later reloads just set the same
                            // listener again.
                            bindClickListeners();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        MyApplication.requestQueue.add(request);
    }

    /**
     * 商品图片轮播
     *
     * @param images
     */
    private void setupImageBanner(final List<String> images) {
        // A new adapter is made on each call, so a reload replaces the pager's pages with the new
        // image list.
        ImagePagerAdapter2 pagerAdapter = new ImagePagerAdapter2(this, images);
        pagerAdapter.setListener(LeaseGoodsDetailActivity.this);
        headerPager.setAdapter(pagerAdapter);
        headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so position 2 of 5 images shows "3/5".
                pageIndicator.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 上传晒单
     */
    private void uploadShowOrder(final MultipartBody.Builder builder) {
        // Last stage of a resend: it uploads the builder made by prepareShowOrderUpload to the
        // upload endpoint.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(MyApplication.apiUrl("https://apiv1.rentshop.example/v2rent/rent/moments/upload"))
                .post(requestBody)
                .build();
        // A client with 5-second connect, read and write limits is derived from the plain one; a
        // timeout ends in onFailure and marks the entry failed.
        final OkHttpClient httpClient = client.newBuilder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(5000, TimeUnit.MILLISECONDS)
                .build();

        Call call = httpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so every list or adapter change is
        // moved to the main thread with runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrders.get(0).sendStatus = 2;
                        showOrderAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read only when the HTTP status is successful; a non-success
                    // status goes to the failed branch at the end.
                    String result = response.body().string();
                    ResultData1<LeaseSendShowOrderBean> data = JsonParser.parseResult1(result, LeaseSendShowOrderBean.class);

                    if (data != null && data.success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A successful upload marks the entry sent (0) and clears the
                                // "SendShowOrder" preferences, so later visits no longer find a
                                // draft and use the server list.
                                showOrders.get(0).sendStatus = 0;
                                showOrderAdapter.notifyDataSetChanged();
                                SpUtils.clear2(MyApplication.getInstance(), "SendShowOrder");
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A success status with a failed or unparsable result still counts
                                // as failed (2).
                                showOrders.get(0).sendStatus = 2;
                                showOrderAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrders.get(0).sendStatus = 2;
                            showOrderAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * 预约
     *
     * @param goodsId
     */
    private void submitPreOrder(String goodsId) {
        // Reserves the goods for the logged-in user; onClick only calls this after the key and
        // mobile checks pass.
        String key = SpUtils.getString2(this, "user", "key");
        String url = "https://apiv1.rentshop.example/v2rent/rent/goods/pre-order";
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        param.put("goods_id", goodsId);

        ApiRequest request = new ApiRequest(
                com.android.volley.Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        ResultData1<Object> data = JsonParser.parseResult1(result, Object.class);
                        if (data != null) {
                            // Success and failure both end in a toast; network errors are ignored.
                            ToastUtil.showToast(data.success ? "预约成功" : "预约失败：" + data.errMessage);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        MyApplication.requestQueue.add(request);
    }

    /**
     * 点赞晒单
     *
     * @param momentsId
     */
    private void likeShowOrder(String momentsId) {
        // Likes a post by its moments id. Only a reported failure is shown, and the adapter's like
        // state is not changed here.
        String key = SpUtils.getString2(this, "user", "key");
        String url = "https://apiv1.rentshop.example/v2rent/rent/moments/like";
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        param.put("moments_id", momentsId);

        ApiRequest request = new ApiRequest(
                com.android.volley.Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String result = response.toString();
                        if (!TextUtils.isEmpty(result)) {
                            ResultData1<Object> data = JsonParser.parseResult1(result, Object.class);
                            if (data != null && !data.success) {
                                ToastUtil.showToast(data.errMessage);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        MyApplication.requestQueue.add(request);
    }

    /**
     * 取消点赞晒单
     *
     * @param momentsId
     */
    private void cancelLikeShowOrder(String momentsId) {
        // Reverses a like; errors are handled the same way as in likeShowOrder.
        String key = SpUtils.getString2(this, "user", "key");
        String url = "https://apiv1.rentshop.example/v2rent/rent/moments/cancel-like";
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        param.put("moments_id", momentsId);

        ApiRequest request = new ApiRequest(
                com.android.volley.Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String result = response.toString();
                        if (!TextUtils.isEmpty(result)) {
                            ResultData1<Object> data = JsonParser.parseResult1(result, Object.class);
                            if (data != null && !data.success) {
                                ToastUtil.showToast(data.errMessage);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        MyApplication.requestQueue.add(request);
    }

    /**
     * 购买商品
     */
    private void buyGoods() {
        // Asks the server to create a rental order for this goods; the loading dialog opened by
        // the rent click is closed on every reply and on errors.
        String key = SpUtils.getString2(this, "user", "key");
        String url = "https://apiv1.rentshop.example/v2rent/rent/goods/buy";
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        param.put("id", goodsId);

        ApiRequest request = new ApiRequest(
                com.android.volley.Request.Method.POST,
                url,
                param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loadingDialog != null) {
                            LoadingDialog.closeDialog(loadingDialog);
                        }
                        String result = response.toString();
                        if (result != null) {
                            ResultData1<LeaseOrderConfirmBean> data = JsonParser.parseResult1(result, LeaseOrderConfirmBean.class);
                            if (data != null) {
                                // Success opens the confirmation screen with the returned bean and
                                // the goods id.
                                if (data.success) {
                                    LeaseOrderConfirmBean confirmBean = data.data;
                                    Intent confirmIntent = new Intent(LeaseGoodsDetailActivity.this, LeaseOrderConfirmActivity.class);
                                    confirmIntent.putExtra("data", confirmBean);
                                    confirmIntent.putExtra("id", goodsId);
                                    startActivity(confirmIntent);
                                } else if (data.errCode.equals("80041")) {
                                    new AlertDialogBuilder(LeaseGoodsDetailActivity.this).builder().setMsg(data.errMessage.toString())
                                            .setPositiveButton("去支付", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(LeaseGoodsDetailActivity.this, LeaseOrderListActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).setCancelable(false).show();
                                } else {
                                    ToastUtil.showToast(data.errMessage.toString());
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null) {
                            LoadingDialog.closeDialog(loadingDialog);
                        }
                    }
                }
        );
        MyApplication.requestQueue.add(request);
    }


    /**
     * 压缩晒单图片，组装上传参数
     *
     * @param momentsId
     */
    private void prepareShowOrderUpload(final String momentsId) {
        // The key is read on the calling thread before the worker starts, and the worker builds a
        // form with the key, moments id and photos.
        final String key = SpUtils.getString2(this, "user", "key");
        // Compressing and saving images is file work, so it runs on its own thread, and the result
        // goes back through messageHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("key", key);
                builder.addFormDataPart("moments_id", momentsId);
                // Each saved photo path is compressed with 600, 600 as size arguments. A photo
                // whose file cannot be produced is skipped.
                for (int i = 0; i < selectedShowOrder.photo.size(); i++) {
                    String filePath = ImageUploadUtil.compressAndSave(selectedShowOrder.photo.get(i), 600, 600);
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.equals("") || !file.exists()) {
                            continue;
                        }
                        // Part names keep the original index, so if the second of three photos is
                        // skipped the parts are photo[0] and photo[2].
                        builder.addFormDataPart(String.format("photo[%d]", i), file.getName(), RequestBody.create(IMAGE_MEDIA_TYPE, file));
                    }
                }

                // The builder is handed to the main thread, which calls uploadShowOrder.
                Message message = new Message();
                message.what = MSG_SEND_UPLOAD;
                message.obj = builder;
                messageHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Called after each successful details load. The back and condition icons are bound earlier in
     * initViews, so they work before loading.
     */
    private void bindClickListeners() {
        rentButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
        depositRulesLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        seeAllText.setOnClickListener(this);
    }

    /**
     * Rebuilds showOrders as a one-entry list from the draft in the "SendShowOrder" preferences.
     */
    private void loadSavedShowOrder() {
        String userMobile = SpUtils.getString2(this, "SendShowOrder", "user_mobile");
        String userIcon = SpUtils.getString2(this, "SendShowOrder", "user_icon");
        String score = SpUtils.getString2(this, "SendShowOrder", "score");
        String textContent = SpUtils.getString2(this, "SendShowOrder", "textContent");
        String orderId = SpUtils.getString2(this, "SendShowOrder", "order_id");
        String goodsId = SpUtils.getString2(this, "SendShowOrder", "goods_id");
        String[] images = SpUtils.getStringArray(this, "SendShowOrder", "images");
        int sendStatus = SpUtils.getInt2(this, "SendShowOrder", "sendStatus");
        // Copied into an ArrayList so the photo list can be changed, unlike the fixed-size
        // Arrays.asList view.
        List<String> imageArray = new ArrayList<>(Arrays.asList(images));

        showOrders = new ArrayList<>();
        LeaseShowOrderListBean order = new LeaseShowOrderListBean();
        order.member_name = userMobile;
        order.member_avatar = userIcon;
        order.score = score;
        order.writing = textContent;
        order.order_id = orderId;
        order.goods_id = goodsId;
        order.photo = imageArray;
        // The entry's flag copies the screen's current fromSendShowOrder value, and its status is
        // the one saved with the draft.
        order.isFromSendShowOrder = fromSendShowOrder;
        order.sendStatus = sendStatus;
        showOrders.add(order);
    }

    @Override
    public void initViews() {
        // Runs before initData, which needs showOrderAdapter and goodsImage to exist. Registration
        // here is matched by the unregister in onDestroy.
        setContentView(R.layout.activity_lease_goods_detail);
        EventBus.getDefault().register(this);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        backIcon.setOnClickListener(this);
        goodsImage = (ImageView) findViewById(R.id.goods_image);
        headerPager = (ViewPager) findViewById(R.id.vp_header);
        pageIndicator = (TextView) findViewById(R.id.tv_title);
        nameText = (TextView) findViewById(R.id.name);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tag_container);
        priceText = (TextView) findViewById(R.id.tv_price_ilbl);
        depositText = (TextView) findViewById(R.id.tv_price_yajin);
        marketPriceText = (TextView) findViewById(R.id.tv_price_zhuangui);
        categoryText = (TextView) findViewById(R.id.tv_pinlei);
        colorText = (TextView) findViewById(R.id.tv_chengse);
        sizeText = (TextView) findViewById(R.id.tv_chicun);
        materialText = (TextView) findViewById(R.id.tv_caizhi);
        rentButton = (TextView) findViewById(R.id.tv_zulin);
        reserveButton = (TextView) findViewById(R.id.tv_yuyue);
        rentableLayout = (LinearLayout) findViewById(R.id.ll_kezulin);
        prepaidLayout = (LinearLayout) findViewById(R.id.ll_daifanjia);
        serviceLayout = (RelativeLayout) findViewById(R.id.rl_kefu);
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        rootLayout = (RelativeLayout) findViewById(R.id.rootView);
        depositRulesLayout = (RelativeLayout) findViewById(R.id.rl_deposit_rules);
        questionChengseIcon = (ImageView) findViewById(R.id.iv_question_chengse);
        questionChengseIcon.setOnClickListener(this);
        seeAllText = (TextView) findViewById(R.id.see_all);
        showOrderList = (RecyclerView) findViewById(R.id.recyclerview);
        linenView = findViewById(R.id.linen);
        allShowLayout = (RelativeLayout) findViewById(R.id.rl_all_show);
        orderCountText = (TextView) findViewById(R.id.order_count);
        scrollView = (NestedScrollView) findViewById(R.id.ns_scrollview);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar_ag);
        titleText = (TextView) findViewById(R.id.tv_title_algd);

        // The scroll listener API exists only from API 23, so older devices keep the transparent
        // title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Scroll offset in pixels equal to 350dp where the title bar switches style.
            final int centerThreshold = DensityUtil.dp2px(this, 350.0F);
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    LogUtil.logError("Scroll", "scrollY:"+scrollY);
                    // Below that offset the bar is transparent and shows the page indicator; past
                    // it the bar turns white and shows the goods name instead.
                    if (scrollY > centerThreshold) {
                        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
                        titleText.setVisibility(View.VISIBLE);
                        if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.name)) {
                            titleText.setText(goodsDetail.name);
                        }
                        pageIndicator.setVisibility(View.GONE);
                    } else {
                        titleBar.setBackground(null);
                        titleText.setVisibility(View.GONE);
                        pageIndicator.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        showOrderList.setLayoutManager(layoutManager);
        // The activity listens for resend, like and call actions from the list rows.
        showOrderAdapter = new LeaseOrderShowListAdapter(this);
        showOrderAdapter.setListener(this);
        showOrderList.setAdapter(showOrderAdapter);
    }

    @Override
    public void initData() {
        // The goods id comes from the "ID" extra; without it no details are requested.
        goodsId = getIntent().getStringExtra("ID");

        //图片url
        String imageUrl = getIntent().getStringExtra("IMG");

        // The "IMG" extra gives a preview image, shown until the details load; without it a
        // default drawable is used.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(goodsImage);
        } else {
            goodsImage.setImageResource(R.drawable.default_chart);
        }

        fromSendShowOrder = getIntent().getBooleanExtra("INTENT_TAG", false);

        // After sending a show order, the draft is shown at once, before the server replies;
        // otherwise showOrders is still null when passed to the adapter.
        if (fromSendShowOrder) {
            loadSavedShowOrder();
        }
        showOrderAdapter.setOrders(showOrders);
        showOrderAdapter.notifyDataSetChanged();

        // Names the preview image "IMAGE" for the shared-element transition that the back button
        // reverses.
        ViewCompat.setTransitionName(goodsImage, "IMAGE");
        if (!TextUtils.isEmpty(goodsId)) {
            fetchGoodsDetail(goodsId);
        }
    }

    @Override
    public void onPageClick(int currentItem) {

        // Joins the image URLs with commas, so [a, b, c] becomes "a,b,c", and opens the zoom
        // viewer at the clicked page; nothing opens before the details load.
        String imageUrl = "";
        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.size(); i++) {
                imageUrl = i == imageUrls.size() - 1 ? imageUrl + imageUrls.get(i) : imageUrl + imageUrls.get(i) + ",";
            }
            Intent intent = new Intent(this, ImageScaleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("imageUrl", imageUrl);
            intent.putExtra("currentItem", currentItem);
            startActivity(intent);
        }
    }


    @Override
    public void onResendClick(int position) {
        // Marks the tapped entry as sending (1), remembers it for the photo stage and starts the
        // upload chain.
        showOrders.get(position).sendStatus = 1;
        showOrderAdapter.setOrders(showOrders);
        showOrderAdapter.notifyDataSetChanged();
        selectedShowOrder = showOrders.get(position);
        postShowOrder(selectedShowOrder);
    }

    @Override
    public void onLikeClick(int position, String isLike) {
        String momentsId = showOrders.get(position).id;
        // An isLike of "0" means the post is not yet liked, so it is liked; any other value
        // cancels the like.
        if (isLike.equals("0")) {
            likeShowOrder(momentsId);
        } else {
            cancelLikeShowOrder(momentsId);
        }
    }

    public void onNothing() {

    }

    @Override
    public void onCallClick(int position) {
        // Chatting needs a login key; without one the login screen opens instead.
        String key = SpUtils.getString2(this, "user", "key");
        if (TextUtils.isEmpty(key)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        } else {
            LeaseShowOrderListBean order = showOrders.get(position);
            String easemobUserName = order.easemob_username;
            String memberAvatar = order.member_avatar;
            String storeId = order.store_id;
            String memberName = order.member_name;
            // The other user is saved to the local chat user store only when not already there,
            // then chat opens with chatType 1.
            if (!HxUserDao.getInstance(this).hasUser(easemobUserName)) {
                HxUserDao.getInstance(this).saveUser(easemobUserName, memberName, memberAvatar, storeId);
            }

            Intent chatIntent = new Intent(this, ChatActivity.class);
            chatIntent.putExtra("extra_store_name", memberName);
            chatIntent.putExtra("extra_store_id", storeId);
            chatIntent.putExtra("userId", easemobUserName);
            chatIntent.putExtra("chatType", 1);
            chatIntent.putExtra("extra_store_avatar_url", memberAvatar);
            startActivity(chatIntent);
        }
    }


    @Override
    public void onClick(View v) {
        // The key is read once for all the branches below that need a logged-in user.
        String key = SpUtils.getString2(this, "user", "key");
        switch (v.getId()) {
            case R.id.iv_back:
                // From API 21 the shared-element transition runs in reverse on exit; older
                // versions just finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            case R.id.tv_zulin:
                //租赁
                if (!TextUtils.isEmpty(key)) {
                    String mobile = SpUtils.getString2(this, "user", "member_mobile");
                    if (TextUtils.isEmpty(mobile)) {
                        Intent bindMobileIntent = new Intent(this, BoundMobileActivity.class);
                        startActivity(bindMobileIntent);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
                        buyGoods();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.tv_yuyue:
                // Reserving uses the same login and mobile gates as renting.
                if (!TextUtils.isEmpty(key)) {
                    String mobile = SpUtils.getString2(this, "user", "member_mobile");
                    if (TextUtils.isEmpty(mobile)) {
                        Intent bindMobileIntent = new Intent(this, BoundMobileActivity.class);
                        startActivity(bindMobileIntent);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        submitPreOrder(goodsId);
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.rl_kefu:
                //客服
                Intent serviceIntent;
                if (!TextUtils.isEmpty(key)) {
                    // If either fixed chat user, "20000" or "10000", is missing, both are saved
                    // again before the chat with "20000" opens.
                    if (!HxUserDao.getInstance(LeaseGoodsDetailActivity.this).hasUser("20000") || !HxUserDao.getInstance(LeaseGoodsDetailActivity.this).hasUser("10000")) {
                        HxUserDao.getInstance(LeaseGoodsDetailActivity.this).saveUser("20000", "官方客服", "https://apiv1.rentshop.example/data/resource/images/people@2x.jpg", "");
                        HxUserDao.getInstance(LeaseGoodsDetailActivity.this).saveUser("10000", "举报", "https://apiv1.rentshop.example/data/resource/images/people@2x.jpg", "");
                    }

                    serviceIntent = new Intent(this, ChatActivity.class);
                    serviceIntent.putExtra("extra_store_name", "官方客服");
                    serviceIntent.putExtra("userId", "20000");
                    serviceIntent.putExtra("extra_store_avatar_url", "https://apiv1.rentshop.example/data/resource/images/people@2x.jpg");
                    serviceIntent.putExtra("chatType", 1);
                    serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(serviceIntent);
                } else {
                    serviceIntent = new Intent(this, LoginActivity.class);
                    serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(serviceIntent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.iv_question:
                //押金说明
                AlertDialogBuilder builder = new AlertDialogBuilder(this).builder();
                builder.setMsg("商品归还后，经平台鉴定无异议后，押金即刻原路返还").setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Adds 5dp line spacing to the message and turns off fake bold on both buttons
                // before the dialog is shown.
                builder.getMsgView().setLineSpacing(DensityUtil.dp2px(this, 5.0F), 1.0f);
                builder.getPositiveButton().getPaint().setFakeBoldText(false);
                builder.getNegativeButton().getPaint().setFakeBoldText(false);
                builder.setCancelable(false).show();
                break;
            case R.id.iv_question_chengse:
                //成色提示
                Intent chengseIntent = new Intent(this, ChengSeDingYiActivity.class);
                startActivity(chengseIntent);
                break;
            case R.id.rl_deposit_rules://押金规则
                Intent depsositRuleIntent = new Intent(this, H5GeneralActivity.class);
                depsositRuleIntent.putExtra("url", "https://m.rentshop.example/webBrowser/rentRole.html");
                startActivity(depsositRuleIntent);
                break;
            case R.id.iv_share:
                // The share listener is bound only after a successful load, so imageUrls and
                // goodsDetail are set here; the first image and the brand name are passed on.
                Intent shareIntent = new Intent(this, LeaseShareActivity.class);
                shareIntent.putExtra("goods_id", goodsId);
                shareIntent.putExtra("images", imageUrls.get(0));
                shareIntent.putExtra("goods_name", goodsDetail.brand_name);
                shareIntent.putExtra("goods_price", goodsDetail.price);
                startActivity(shareIntent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            case R.id.see_all://查看全部晒单
                Intent intent = new Intent(this, LeaseShowOrderListActivity.class);
                intent.putExtra("goods_id", goodsId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews so the bus holds no reference after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventPaySuccessBean bean) {
        LogUtil.logError("LeaseGoodsDetail", "支付成功商品详情页刷新");
        // After a payment, the details are loaded again so the rent state and posts are up to
        // date.
        fetchGoodsDetail(goodsId);
    }

    @Subscribe
    public void onLoginEventRecieved(LoginEvent event) {
        // Only a login, not a logout, triggers a reload with the new key.
        if (event.isLogin) {
            fetchGoodsDetail(goodsId);
        }
    }

    /**
     * Sticky, so a result posted before this screen registered is still delivered, and always on
     * the main thread. It is ignored until the adapter exists and the list has an entry.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendShowOrderEvent(SendShowOrderResultEvent evt) {
        boolean success = evt.isSuccess;
        if (showOrderAdapter != null && showOrders != null && showOrders.size() > 0) {
            // On success the entry is marked sent and the screen leaves the after-send mode, so
            // the reload takes the normal-visit branch. On failure it is marked failed (2) so it
            // can be resent.
            if (success) {
                showOrders.get(0).sendStatus = 0;
                fromSendShowOrder = false;
                showOrders.get(0).isFromSendShowOrder = false;
                fetchGoodsDetail(goodsId);
            } else {
                showOrders.get(0).sendStatus = 2;
            }
            showOrderAdapter.setOrders(showOrders);
            showOrderAdapter.notifyDataSetChanged();
            // Posted after the list refresh so the scroll reaches the updated show-order section
            // at the bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
