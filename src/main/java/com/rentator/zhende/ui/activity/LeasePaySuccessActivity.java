/*
 * Shows a completion screen after a lease return and fills a two-column grid with recommended
 * goods fetched for the keyword passed in the starting intent. initData reads the keyword, builds
 * the grid and adapter, then calls loadRecommendGoods, which sends an asynchronous Volley GET and
 * hands any non-empty goods list to the adapter. Leaving by the title bar back button or system
 * back posts a LeaseBackSuccessBean on the default EventBus and calls finishTo(2) on the shared
 * ActivityRegistry before finishing, while the adapter's exit callback calls finishAll instead.
 */
package com.rentator.zhende.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.RecommendGoodsAdapter;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.LeaseBackSuccessBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.util.ActivityRegistry;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeasePaySuccessActivity extends BaseActivity implements RecommendGoodsAdapter.ExitListener{

    /**
     * Set from the goods_keyword intent extra in initData, and null when that extra is absent.
     */
    private String goodsKeyword;

    private RecyclerView orderRecyclerView;

    private RecommendGoodsAdapter adapter;
    private TextView titleText;
    private ImageView backButton;

    /**
     * The shared registry instance, obtained in initViews and used by the back and exit paths to
     * close other activities.
     */
    private ActivityRegistry stack;

    /**
     * 加载相似推荐商品
     */
    private void loadRecommendGoods(){
        // The stored user key is appended to the query as the key parameter without URL encoding.
        String key = SpUtils.get(this,"user","key");
        String keyword = goodsKeyword;
        if (keyword != null) {
            try {
                // Encoding keeps spaces and non-ASCII text intact in the query string, and if it
                // throws, the raw keyword is used unchanged.
                keyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String goodsUrl = "https://api.shop.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&" +
                "keyword="+keyword+"&curpage=1&key="+key+"&no_sellout=1";

        StringRequest goodsRequest = new StringRequest(Request.Method.GET, goodsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The branch is picked by a plain substring test, so any body containing the text
                // error is parsed as a failure, and its datas error message is toasted only when
                // present.
                if (s.contains("error")) {
                    OperationFailureBean failureBean = JsonParser.parseObject(s, OperationFailureBean.class);
                    if (failureBean != null) {
                        if(failureBean.getDatas() !=null){
                            ToastUtil.show(failureBean.getDatas().getError());
                        }
                    }
                } else {
                    ResultData<SearchResultBean1> goodsBean = JsonParser.parseResult(s, SearchResultBean1.class);
                    if (goodsBean != null) {
                        SearchResultBean1 resultBean = goodsBean.getDatas();
                        if (resultBean != null) {
                            List<GoodsListBean> data = resultBean.goods_list;
                            // A missing or empty list leaves the adapter's current data as it was
                            // instead of clearing it.
                            if (data != null && data.size() > 0) {
                                adapter.setData(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show("对不起 网络错误  请检查网络");
            }
        });
        // The request runs asynchronously on the app-wide queue, and its listeners fire later on
        // delivery, so the adapter must already exist; initData creates it before calling this
        // method.
        MyApplication.requestQueue.add(goodsRequest);
    }

    @Override
    public void initViews() {
        stack = ActivityRegistry.getInstance();
        setContentView(R.layout.activity_pay_success);
        // These lookups need setContentView to have run first, and initData later uses
        // orderRecyclerView, so it depends on this method having run.
        orderRecyclerView = (RecyclerView) findViewById(R.id.rv_orderList);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleText.setText("商品归还");
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new LeaseBackSuccessBean());
                stack.finishTo(2);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        goodsKeyword = getIntent().getStringExtra("goods_keyword");
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this ,2, LinearLayoutManager.VERTICAL,false);
        orderRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new RecommendGoodsAdapter(this);
        // Registers this activity so the adapter can call onExit.
        adapter.setExitListener(this);
        orderRecyclerView.setAdapter(adapter);
        loadRecommendGoods();
    }

    /**
     * 全部退出点击事件。
     */
    @Override
    public void onExit() {
        stack.finishAll();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first, followed by the same event post and registry
        // unwinding as the title bar back button.
        super.onBackPressed();
        EventBus.getDefault().post(new LeaseBackSuccessBean());
        stack.finishTo(2);
        finish();
    }
}
