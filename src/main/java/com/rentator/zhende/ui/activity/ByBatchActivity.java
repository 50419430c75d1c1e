/*
 * Lets the user pick several listed goods from a paged three-column grid and take them off sale in
 * one POST. initData reads the stored user key and calls loadFirstPage, which replaces goodsList
 * with page 1. Pull-to-refresh repeats that load, while load-more calls loadPage with the next
 * page number and appends to the same list as long as hasMore is true. The adapter reports each
 * check change through onItemChecked, which recounts the checked goods to drive the counter text
 * and the button state. Pressing the button sends every checked goods_id through unshelfSelected;
 * a success response posts an EventIdleGoodsUpdate on EventBus and reloads page 1.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsGridAdapter;
import com.rentator.zhende.bean.EventIdleGoodsUpdate;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.MyIdleGoodsBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.view.GridSpaceDecoration;
import com.rentator.zhende.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//批量下架
public class ByBatchActivity extends BaseActivity implements View.OnClickListener, GoodsGridAdapter.OnItemCheckListener, OnRefreshLoadmoreListener {
    private ImageView back;
    private RecyclerView rvIdleBatchList;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlEmpty;
    private String userKey;
    private Dialog loadingDialog;
    /**
     * Shared by the adapter and the request callbacks: loadFirstPage replaces it, loadPage appends
     * to it, and the check flags on its items decide what unshelfSelected sends. It is null until
     * the first page arrives.
     */
    private List<GoodsListBean> goodsList;
    /**
     * A 1-based page number. loadFirstPage resets it to 1 and onLoadmore increments it before
     * calling loadPage, so after two load-mores it is 3.
     */
    private int currentPage = 1;
    /**
     * Copied from the hasmore flag of the last successful page response. It is false until then,
     * so a load-more before any page has loaded only shows the no-more toast.
     */
    private boolean hasMore;
    private GoodsGridAdapter goodsAdapter;
    private TextView tvChooseNum;
    private Button soldOut;
    /**
     * Scratch counter for onItemChecked, set back to 0 at the end of each call so the next recount
     * starts from zero.
     */
    private int choosePos = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_bybatch);
        back = (ImageView) findViewById(R.id.back);
        rvIdleBatchList = (RecyclerView) findViewById(R.id.rv_idle_batch_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        tvChooseNum = (TextView) findViewById(R.id.tv_chooseNum);
        soldOut = (Button) findViewById(R.id.soldOut);
        initList();
    }
    @Override
    public void onItemChecked(int position) {
        for (GoodsListBean selected : goodsList){
            if (selected.isChecked){
                choosePos++;
            }
        }
        tvChooseNum.setText("已选择" + choosePos + "个商品");
        // With two items checked, the text reads 已选择2个商品 and the button gets the normal background
        // and is enabled; at zero it gets the disabled background and is disabled.
        if (choosePos>0) {
            soldOut.setBackgroundResource(R.drawable.btn_bg_nor);
            soldOut.setEnabled(true);
        }else {
            soldOut.setBackgroundResource(R.drawable.btn_bg_dis);
            soldOut.setEnabled(false);
        }
        // The reset is needed because choosePos is a field; without it the next recount would add
        // onto the previous total.
        choosePos = 0;
    }

    @Override
    public void onLoadmore(RefreshLayout layout) {
        // hasMore comes from the last response, so after a page reporting no more data no request
        // is made.
        if (hasMore) {
            currentPage++;
            loadPage(currentPage);
        }else {
            // The footer is closed here because no request is sent whose callback would close it.
            refreshLayout.finishLoadmore();
            ToastUtil.showToast("没有更多数据了");
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadFirstPage();
    }


    @Override
    public void initListener() {
        back.setOnClickListener(this);
        soldOut.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The key is read from the stored preferences under user/key and sent with every request
        // as the key parameter.
        userKey = SpUtils.getString2(this, "user", "key");
        // The dialog is created before the first load, and each callback of that request closes it
        // when it is non-null.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
        loadFirstPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.soldOut:
                // Counts the checked items so that nothing is sent when none is checked, even
                // though the button is normally disabled at zero.
                int flag = 0;//标记是否有选中的
                for (int i = 0; i < goodsList.size(); i++) {
                    if (goodsList.get(i).isChecked){
                        flag++;
                    }
                }
                if (flag<=0){
                    ToastUtil.showToast("请选择要下架的商品");
                    return;
                }
                // A new loading dialog is created for the unshelf request, and its response or
                // error callback closes it.
                loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
                unshelfSelected();
                break;

        }
    }
    private void unshelfSelected() {
        userKey = SpUtils.getString2(this, "user", "key");
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isChecked){
                // Keys use the item's list index, so checking the items at positions 0 and 4 sends
                // commonid[0] and commonid[4] with their goods_id values, leaving gaps in the
                // indexes.
                params.put("commonid["+i+"]", goodsList.get(i).goods_id);
            }
        }
        params.put("key", userKey);
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_unshow";
        ApiRequest request = new ApiRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The dialog is closed first in both callbacks, so it goes away whether the
                // request succeeds or fails.
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                String dataStr = jsonObject.toString();
                if (!TextUtils.isEmpty(dataStr)) {
                    // Any occurrence of the text error anywhere in the serialized response, in a
                    // key or in a value, takes the failure path and shows the message from
                    // datas.error.
                    if (dataStr.contains("error")) {
                        OperationFailureBean mFailureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        String error = mFailureBean.getDatas().getError().toString();
                        ToastUtil.showToast(error);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(jsonObject.toString());
                            Object datas = obj.get("datas");
                            // Success is recognised only when datas is a plain string; any other
                            // shape that passed the error check shows nothing.
                            if (datas!=null&&datas instanceof String){
                                ToastUtil.showToast("下架成功");
                                tvChooseNum.setText("已选择0个商品");
                                // Notifies other screens through EventBus that the goods changed,
                                // then resets the counter and the button and reloads page 1, which
                                // replaces goodsList and so drops the old check flags.
                                EventBus.getDefault().post(new EventIdleGoodsUpdate());
                                soldOut.setBackgroundResource(R.drawable.btn_bg_dis);
                                soldOut.setEnabled(false);
                                loadFirstPage();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                LogUtil.logError("sjw","error="+volleyError);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    private void initList() {
        // The span count of 3 matches the one passed to GridSpaceDecoration, so the spacing is
        // worked out per column of this same grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvIdleBatchList.setLayoutManager(manager);
        rvIdleBatchList.addItemDecoration(new GridSpaceDecoration(3, 50, true));
        goodsAdapter = new GoodsGridAdapter(this);
        // With the activity as the check listener, every toggle in the adapter lands in
        // onItemChecked.
        goodsAdapter.setOnItemCheckListener(this);
        rvIdleBatchList.setAdapter(goodsAdapter);
        refreshLayout.a(this);
        refreshLayout.c(false);
        ClassicsFooter footer = (ClassicsFooter) refreshLayout.getRefreshFooter();
        footer.a(SpinnerStyle.FixedBehind); //设置Footer的样式
    }


    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Resets paging so that the next load-more asks for page 2.
        currentPage = 1;
        userKey = SpUtils.getString2(this, "user", "key"); //获取用户的key
        Map<String, String> params = new HashMap<String, String>();
        // Always asks for page 1 of goods that are verified (goods_verify 1) and on sale
        // (goods_state 1).
        params.put("curpage", "1");
        params.put("goods_verify", "1");  //审核通过
        params.put("goods_state", "1");//上架状态
        params.put("key", userKey);
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=24";
        ApiRequest request = new ApiRequest(Request.Method.GET, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                // Closes the pull-to-refresh header when this load came from onRefresh; the
                // initial load from initData has no refresh in progress.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                String dataStr = jsonObject.toString();
                if (!TextUtils.isEmpty(dataStr)) {
                    // A response whose "datas" object carries an "error" field takes the failure
                    // path.
                    if (jsonObject.optJSONObject("datas") != null && jsonObject.optJSONObject("datas").has("error")) {
                        OperationFailureBean mFailureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        String error = mFailureBean.getDatas().getError().toString();
                        ToastUtil.showToast(error);
                    } else {

                        ResultData<MyIdleGoodsBean> result = JsonParser.parseResult(jsonObject.toString(), MyIdleGoodsBean.class);
                        if (result != null) {
                            hasMore = result.hasmore;
                            MyIdleGoodsBean mGooods = result.getDatas();
                            // The list is replaced rather than appended to, so a refresh or a
                            // reload after unshelving discards earlier pages and their check
                            // flags.
                            goodsList = mGooods.goods_list;
                            // An empty first page hides the refresh layout and shows the empty
                            // placeholder; a non-empty page does the opposite.
                            if (goodsList.size() == 0) {
                                refreshLayout.setVisibility(View.GONE);
                                rlEmpty.setVisibility(View.VISIBLE);
                            } else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                rlEmpty.setVisibility(View.GONE);
                            }

                            // The adapter is handed the same list instance that loadPage later
                            // appends to.
                            goodsAdapter.setGoods(goodsList);
                            goodsAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                // On failure the current list stays on screen; only the dialog and the refresh
                // header are closed and the error is logged.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                LogUtil.logError("sjw","error="+volleyError);
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 加载下拉更多
     */
    private void loadPage(int currentPage) {
        userKey = SpUtils.getString2(this, "user", "key"); //获取用户的key
        Map<String, String> params = new HashMap<String, String>();
        // Here currentPage is the parameter, which shadows the field; onLoadmore passes the
        // already incremented field, for example 2 on the first load-more.
        params.put("curpage", currentPage + "");
        params.put("goods_verify", "1");  //审核通过
        params.put("goods_state", "1");//上架状态
        params.put("key", userKey);
        String url = "https://api.shop.example/mobile/index.php?act=store_goods_online&op=goods_list&page=24";
        ApiRequest request = new ApiRequest(Request.Method.GET, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                String dataStr = jsonObject.toString();
                if (!TextUtils.isEmpty(dataStr)) {
                    if (jsonObject.optJSONObject("datas") != null && jsonObject.optJSONObject("datas").has("error")) {
                        OperationFailureBean mFailureBean = JsonParser.fromJson2(jsonObject.toString(), OperationFailureBean.class);
                        String error = mFailureBean.getDatas().getError().toString();
                        ToastUtil.showToast(error);
                    } else {
                        ResultData<MyIdleGoodsBean> result = JsonParser.parseResult(jsonObject.toString(), MyIdleGoodsBean.class);
                        if (result != null) {
                            hasMore = result.hasmore;
                            MyIdleGoodsBean mGooods = result.getDatas();
                            // Appends the new page to the list set by loadFirstPage, so this
                            // relies on a first page having loaded; hasMore is updated from this
                            // response and gates the next load-more.
                            goodsList.addAll(mGooods.goods_list);

                            goodsAdapter.setGoods(goodsList);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                if (refreshLayout.p()) {
                    refreshLayout.finishLoadmore();
                }
                LogUtil.logError("sjw","error="+volleyError);
            }
        });
        MyApplication.requestQueue.add(request);
    }
}
