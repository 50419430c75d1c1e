/*
 * Shows one idle goods item belonging to the logged-in user and offers actions that depend on its
 * state. initView binds the views and list, and initData reads the user key and intent extras and
 * starts loadGoodsDetail, which also runs on every onResume and pull-to-refresh. Each load fills
 * the adapter and the shared fields polishedTime, goodsStorage, goodsPrice and btnState, which
 * updateButtons then reads to build the bottom buttons. Those buttons send polish, off-shelf,
 * on-shelf or delete requests, or open the price and edit screens. After a change an
 * EventIdleGoodsUpdate is posted on EventBus, and the screen closes, except after polishing, when
 * it reloads itself.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.IdleGoodsDetailAdapter;
import com.rentator.zhende.bean.EventIdleGoodsUpdate;
import com.rentator.zhende.bean.IdleGoodsDetailBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.DateFormatUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闲置管理详情 详情
 */
public class IdleGoodsDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {

    private ImageView backView;
    private TextView editView;
    private RelativeLayout btnLayout;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Created in initData and closed by both loadGoodsDetail callbacks; they check for null before
     * closing it.
     */
    private Dialog loadingDialog;

    /**
     * Comes from the "goods_id" extra. It is sent as goods_id for detail, polish and delete, but
     * as commonid for on-shelf and off-shelf.
     */
    private String goodsId;//商品ID
    /**
     * Holds waitCheck, onSale, soldOut or notPass, taken from the caller's "btnState" extra. A
     * detail response with goods_verify "10" overwrites it with waitCheck.
     */
    private String btnState;//按钮状态标记
    /**
     * Read from the "user" preferences under "key" and sent as the key parameter on every request
     * here.
     */
    private String userKey;
    private IdleGoodsDetailBean detailBean;
    /**
     * Epoch seconds as a string, with "0" meaning never polished; updateButtons appends "000" to
     * get milliseconds.
     */
    private String polishedTime;//擦亮时间
    /**
     * Kept as a string and parsed to int only in the soldOut branch of updateButtons.
     */
    private String goodsStorage;//库存
    /**
     * Passed unchanged to ChangePriceActivity as "goods_price".
     */
    private String goodsPrice;//商品价格

    private IdleGoodsDetailAdapter adapter;

    /**
     * Reloads on every return to the foreground, so changes made in ChangePriceActivity or
     * IdleGoodsEditActivity show up without a manual refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadGoodsDetail();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new EventIdleGoodsUpdate());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_idlegoodsdetail);
        editView = findViewById(R.id.tv_edit);
        backView = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.lv_refresh);
        refreshLayout = findViewById(R.id.refreshLayout);

        firstButton = findViewById(R.id.btn1);
        secondButton = findViewById(R.id.btn2);
        thirdButton = findViewById(R.id.btn3);
        btnLayout = findViewById(R.id.ll_btns);

        initRecyclerView();
    }

    /**
     * Vertical list whose content is set only through adapter.setDetail in loadGoodsDetail.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);// 布局管理器

        adapter = new IdleGoodsDetailAdapter(this);
        recyclerView.setAdapter(adapter);// 设置adapter

        refreshLayout.a(this);
        refreshLayout.c(false);
    }

    @Override
    public void setClickListeners() {
        editView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");

        goodsId = getIntent().getStringExtra("goods_id");
        btnState = getIntent().getStringExtra("btnState");
        // Any non-null "state" extra, even an empty one, hides the edit entry; it shows only when
        // the caller leaves that extra out.
        if (getIntent().getStringExtra("state") == null) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");

        loadGoodsDetail();
    }

    /**
     * GET request carrying key and goods_id. Both callbacks close the loading dialog and end a
     * running pull-to-refresh, so either outcome clears the progress indicators.
     */
    private void loadGoodsDetail() {
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_detail&key=" + userKey + "&goods_id=" + goodsId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (loadingDialog != null) LoadingDialog.closeDialog(loadingDialog);
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();

                if (response != null) {
                    String errorMessage = "";
                    // Failure is detected by the substring "error" anywhere in the raw body before
                    // any parsing; such a body is read as OperationFailureBean and its error text
                    // is shown.
                    if (response.contains("error")) {
                        OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                        errorMessage = operationFailureBean.getDatas().getError();
                    } else {
                        detailBean = JsonParser.fromJson2(response, IdleGoodsDetailBean.class);
                        if (detailBean != null) {
                            polishedTime = detailBean.getDatas().getPolished_time();
                            goodsStorage = detailBean.getDatas().getGoods_storage();
                            goodsPrice = detailBean.getDatas().getGoods_price();
                            // A goods_verify of "10" forces waitCheck whatever state the caller
                            // passed, so an item opened as onSale but still under review shows
                            // only Delete.
                            if (detailBean.getDatas().getGoods_verify().equals("10")) {//审核中
                                btnState = "waitCheck";
                            }
                            // Must follow the three field assignments above, because the onSale
                            // and soldOut branches read polishedTime and goodsStorage.
                            updateButtons();//更新按钮

                            adapter.setDetail(detailBean);
                            adapter.notifyDataSetChanged();
                            // Only this success path returns early; every other path reaches the
                            // toast below.
                            return;
                        } else {
                            errorMessage = "商品数据异常";
                        }
                    }
                    // Shows either the server's error text or the local bad-data message; a null
                    // response shows nothing.
                    ToastUtil.showToast(errorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) LoadingDialog.closeDialog(loadingDialog);
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
            }
        });
        // Queued on the shared application RequestQueue; Volley delivers both callbacks on the
        // main thread, so the views can be touched directly.
        MyApplication.requestQueue.add(request);
    }

    /**
     * 更新下部的几个按钮
     */
    private void updateButtons() {
        // With no state the bar keeps whatever visibility the layout or an earlier call gave it.
        if (TextUtils.isEmpty(btnState)) return;
        // Under review the bar shows only the third button as Delete, behind a confirmation dialog
        // that cannot be cancelled; the negative button has an empty handler.
        if (btnState.equals("waitCheck")) {// 待审核 一个按钮
            btnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setText("删除");
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(IdleGoodsDetailActivity.this);
                    builder.init()
                            .setMessage("确认要删除该商品吗?")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteGoods(goodsId);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setCancelable(false).show();
                }
            });
        } else if (btnState.equals("onSale")) {// 在售  3个按钮
            // On sale the bar shows all three buttons: polish, take off shelf, and change price.
            btnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            thirdButton.setVisibility(View.VISIBLE);

            firstButton.setText("擦亮");
            secondButton.setText("下架");
            thirdButton.setText("改价格");
            //当前天的年月日
            String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Appending "000" turns seconds into milliseconds, e.g. "86400" becomes 86400000
            // before DateFormatUtil formats it.
            String time = DateFormatUtil.formatDateOnly(Long.parseLong(polishedTime + "000"));//上次擦亮时间
            // Polish is enabled when the goods were never polished or their last polish date
            // string differs from today's; otherwise the button is greyed and made unclickable.
            if (polishedTime.equals("0") || !todayStr.equals(time)) {//从未擦亮过，或今天还没擦亮
                firstButton.setTextColor(Color.parseColor("#3c3c3c"));
                firstButton.setBackgroundResource(R.drawable.btn_mycare_share);
                firstButton.setClickable(true);
                firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        polishGoods(goodsId);
                    }
                });
            } else {
                firstButton.setTextColor(Color.parseColor("#c4c8c8"));//灰色字体
                firstButton.setBackgroundResource(R.drawable.btn_polish_not);
                firstButton.setClickable(false);
            }
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the request straight away, with no confirmation dialog, unlike Delete.
                    offShelfGoods(goodsId);
                }
            });
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new price is not returned here; onResume reloads the detail when this
                    // screen comes back.
                    Intent intent = new Intent(IdleGoodsDetailActivity.this, ChangePriceActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("goods_price", goodsPrice);
                    startActivity(intent);
                }
            });

        } else if (btnState.equals("soldOut")) {// 已下架  2个按钮
            // Off shelf: Delete is always shown, and the second button is shown only when there is
            // stock.
            btnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setText("删除");
            // Stock "0" leaves the second button GONE as set above; stock "3" shows it as
            // put-on-shelf.
            if (Integer.parseInt(goodsStorage) > 0){// 库存>0才允许上架
                secondButton.setText("直接上架");
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setClickable(true);
                secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShelfGoods(goodsId);
                    }
                });
            }
            // Same confirmed delete as the waitCheck branch, with a non-cancellable dialog.
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(IdleGoodsDetailActivity.this);
                    builder.init()
                            .setMessage("确认要删除该商品吗?")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteGoods(goodsId);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setCancelable(false).show();
                }
            });
        } else if (btnState.equals("notPass")) {// 未通过 一个按钮
            // Rejected in review: only Delete is offered, with the same confirmation.
            btnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setText("删除");
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(IdleGoodsDetailActivity.this);
                    builder.init()
                            .setMessage("确认要删除该商品吗?")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteGoods(goodsId);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setCancelable(false).show();
                }
            });
        } else {
            // Any other state string hides the whole button bar.
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 擦亮
     */
    private void polishGoods(final String goodsId) {
        // Volley method 1 is POST; getParams below supplies goods_id and key as form fields.
        StringRequest request = new StringRequest(1, "https://api.shop.example/mobile/index.php?act=v3_store&op=polished", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Success is signalled by "datas" being a JSON string and failure by an object
                    // holding an error. A missing "datas" makes get throw, and the catch only
                    // logs, so the user sees nothing.
                    Object datas = object.get("datas");
                    if (datas != null) {
                        if (datas instanceof String) {// datas为字符串表示成功
                            ToastUtil.showToast("擦亮商品成功");
                            //擦亮成功后，更新详情和列表
                            loadGoodsDetail();
                            EventBus.getDefault().post(new EventIdleGoodsUpdate());
                        } else {
                            OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            if (operationFailureBean != null) ToastUtil.showToast(operationFailureBean.getDatas().getError());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("goods_id", goodsId);
                params.put("key", userKey);
                return params;
            }
        };
        // 30-second timeout, zero retries and no backoff, so a slow server never receives the same
        // action twice from one click.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));// 超时30秒，不重试
        MyApplication.requestQueue.add(request);
    }

    /**
     * 下架
     */
    public void offShelfGoods(final String goodsId) {
        // POST to the off-shelf action. The id goes as the form field "commonid[]" rather than
        // "goods_id".
        StringRequest request = new StringRequest(1, "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_unshow", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Object datas = object.get("datas");
                    if (datas != null) {
                        if (datas instanceof String) {// datas为字符串表示成功
                            ToastUtil.showToast("下架成功");
                            EventBus.getDefault().post(new EventIdleGoodsUpdate());
                            // Closes after posting the event; the detail is not reloaded, since
                            // the item has left the on-sale state.
                            finish();
                        } else {
                            OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                            if (operationFailureBean != null) ToastUtil.showToast(operationFailureBean.getDatas().getError());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("commonid[]", goodsId);
                params.put("key", userKey);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));// 超时30秒，不重试
        MyApplication.requestQueue.add(request);
    }

    /**
     * 上架
     */
    public void onShelfGoods(final String goodsId) {
        // GET with the id as commonid in the query. Success is judged only by the absence of
        // "error" in the body.
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_onshow&key=" + userKey + "&commonid=" + goodsId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    String errorMessage = operationFailureBean.getDatas().getError();
                    ToastUtil.showToast(errorMessage);
                } else {
                    ToastUtil.showToast("上架成功");
                    EventBus.getDefault().post(new EventIdleGoodsUpdate());
                    // Closes after posting the event, the same as after taking goods off the
                    // shelf.
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));// 超时30秒，不重试
        MyApplication.requestQueue.add(request);
    }

    /**
     * 删除商品
     */
    private void deleteGoods(String goodsId) {
        // GET with key and goods_id. Success shows no toast; it only posts the update event and
        // closes the screen.
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=drop_goods&key=" + userKey + "&goods_id=" + goodsId;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.contains("error")) {
                    OperationFailureBean operationFailureBean = JsonParser.fromJson2(response, OperationFailureBean.class);
                    String errorMessage = operationFailureBean.getDatas().getError();
                    ToastUtil.showToast(errorMessage);
                } else {
                    EventBus.getDefault().post(new EventIdleGoodsUpdate());
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 0f));// 超时30秒，不重试
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View view) {
        // Handles only back and edit; the bottom buttons get their own listeners in updateButtons.
        switch (view.getId()) {
            case R.id.iv_back:
                // Posts the list-update event before finishing, matching onBackPressed, so both
                // exits refresh the list.
                EventBus.getDefault().post(new EventIdleGoodsUpdate());
                finish();
                break;
            case R.id.tv_edit://编辑闲置商品
                // Only goods_id is passed; onResume reloads the detail when editing ends.
                Intent editIntent = new Intent(this, IdleGoodsEditActivity.class);
                editIntent.putExtra("goods_id", goodsId);
                startActivity(editIntent);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadGoodsDetail();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
    }

}
