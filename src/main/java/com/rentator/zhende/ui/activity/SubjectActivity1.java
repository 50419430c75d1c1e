/*
 * Loads a subject's goods page by page into a two-column grid whose first two rows are a header
 * entry and a filter-bar entry. loadGoods builds the GET URL from subjectId, the page index, the
 * user key and the current orderParam and priceParam. Page 1 clears allGoods and takes the title,
 * cover and coupons, later pages append, and every parsed answer ends in rebuildRows. rebuildRows
 * derives rows from allGoods through brandFilter and categoryFilter, so those filters work without
 * a request, while sort and price changes go through reload and start again at page 1. The adapter
 * calls back through FilterListener, and a scroll listener asks for the next page near the end.
 */
package com.rentator.zhende.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.SubjectAdapter;
import com.rentator.zhende.bean.CouponListBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 专题页。"data" 是专题（recommend）id。顶部是专题封面和专题优惠券，下面是筛选栏（品牌 / 品类 / 排序 / 筛选）
 * 和两列商品，由 {@link SubjectAdapter} 画；滑到底加载下一页。
 * 排序和价格筛选交给服务器，品牌和品类在已加载的商品里筛。
 */
public class SubjectActivity1 extends BaseActivity implements SubjectAdapter.FilterListener {

    /**
     * Indexes into filterRow.titleTabs; they must match the order of the titles created in
     * initData.
     */
    private static final int TAB_BRAND = 0;
    private static final int TAB_CATEGORY = 1;
    private static final int TAB_ORDER = 2;
    private static final int TAB_CHOOSE = 3;

    /**
     * Matched by index to ORDER_PARAMS, whose entry is appended to the URL unchanged; for example,
     * "价格从低到高" (index 2) adds "&order_key=2&order=1".
     */
    private static final String[] ORDER_NAMES = {"综合排序", "最近更新", "价格从低到高", "价格从高到低"};
    private static final String[] ORDER_PARAMS = {"&order_key=3&order=0", "&order_key=6&order=0",
            "&order_key=2&order=1", "&order_key=2&order=0"};
    /**
     * Matched by index to PRICE_PARAMS; onChooseClicked adds one more item past the end that
     * clears the price filter.
     */
    private static final String[] PRICE_NAMES = {"1000以下", "1000-5000", "5000-10000", "10000-20000", "20000以上"};
    private static final String[] PRICE_PARAMS = {"&min_price=0&max_price=1000", "&min_price=1000&max_price=5000",
            "&min_price=5000&max_price=10000", "&min_price=10000&max_price=20000", "&min_price=20000&max_price="};

    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SubjectAdapter adapter;
    private Dialog loadingDialog;

    private String subjectId;
    /**
     * An empty string means no sort or price parameters are added to the URL.
     */
    private String orderParam = "";
    private String priceParam = "";
    /**
     * Null means no filter; otherwise a goods row is kept only if its brand_name or gc_name equals
     * the value exactly.
     */
    private String brandFilter;
    private String categoryFilter;
    /**
     * The last page that parsed; it changes only when a response is accepted.
     */
    private int page = 1;
    /**
     * Taken from the server's "hasmore"; it gates the scroll loader.
     */
    private boolean hasMore;
    /**
     * True while a request is in flight, so scroll events cannot start duplicate page requests.
     */
    private boolean loading;

    /**
     * Every goods row from the server, before the brand / category filter.
     */
    private final List<GoodsListBean> allGoods = new ArrayList<>();
    /**
     * What the adapter shows: header entry, filter entry, then the filtered goods.
     */
    private final List<GoodsListBean> rows = new ArrayList<>();
    /**
     * Null until a response brings coupon_list; once set, it is never replaced.
     */
    private List<CouponListBean> coupons;
    /**
     * Placeholder entries the adapter draws as the cover header and the filter bar; the same
     * objects are reused on every rebuild.
     */
    private final GoodsListBean headerRow = new GoodsListBean();
    private final GoodsListBean filterRow = new GoodsListBean();

    @Override
    public void initView() {
        setContentView(R.layout.activity_subject1);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_subject);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls count; for example, with 42 items the next page is
                // requested once the last visible position reaches 38.
                if (dy > 0 && hasMore && !loading
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 4) {
                    loadGoods(page + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        subjectId = getIntent().getStringExtra("data");
        // Creates four tabs, all unselected, in the order the TAB_ constants index.
        filterRow.titleTabs = new LinkedList<>();
        String[] titles = {"品牌", "品类", "排序", "筛选"};
        for (String title : titles) {
            GuanFangZhiFaTabBean tab = new GuanFangZhiFaTabBean();
            tab.title = title;
            tab.isSelected = false;
            filterRow.titleTabs.add(tab);
        }

        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubjectAdapter(this);
        adapter.setListener(this);
        // the rows (and the coupon header, which the adapter builds once) come with the first answer
        recyclerView.setAdapter(adapter);

        // The first response or error closes this dialog.
        loadingDialog = LoadingDialog.show(this, "加载中...");
        loadGoods(1);
    }

    /**
     * 专题商品。Page 1 replaces everything, later pages append.
     */
    private void loadGoods(final int pageIndex) {
        // Without a subject id there is no request: the dialog closes and a toast shows.
        if (TextUtils.isEmpty(subjectId)) {
            dismissLoading();
            ToastUtil.showToast("专题不存在");
            return;
        }
        loading = true;
        String key = SpUtils.getString2(this, "user", "key");
        String url = "https://api.shop.example/mobile/index.php?act=goods&op=recommend_list&recommend_id=" + subjectId
                + "&page=20&curpage=" + pageIndex + "&key=" + key + orderParam + priceParam;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading = false;
                dismissLoading();
                // A response containing the quoted key "error" shows the server's message and
                // leaves the loaded goods unchanged.
                if (response.contains("\"error\"")) {
                    OperationFailureBean failure = JsonParser.fromJson2(response, OperationFailureBean.class);
                    if (failure != null && failure.getDatas() != null) {
                        ToastUtil.showToast(failure.getDatas().getError());
                    }
                    return;
                }
                JSONObject datas;
                boolean more;
                try {
                    JSONObject json = new JSONObject(response);
                    datas = json.optJSONObject("datas");
                    // "hasmore" is read from the top level, outside "datas".
                    more = json.optBoolean("hasmore", false);
                } catch (Exception e) {
                    return;
                }
                if (datas == null) {
                    return;
                }
                // page and hasMore advance only after an answer parses, so a page that failed can
                // be requested again on the next scroll.
                page = pageIndex;
                hasMore = more;
                Gson gson = new Gson();
                if (pageIndex == 1) {
                    allGoods.clear();
                    String name = datas.optString("subject_name");
                    if (!TextUtils.isEmpty(name)) {
                        titleText.setText(name);
                    }
                    headerRow.cover_img = datas.optString("cover_img");
                    JSONArray couponArray = datas.optJSONArray("coupon_list");
                    // The coupon list is taken only while coupons is still null, so later page-1
                    // reloads keep the first list.
                    if (coupons == null && couponArray != null) {
                        // The coupon header is built once with the first list it sees.
                        coupons = gson.fromJson(couponArray.toString(), new TypeToken<List<CouponListBean>>() {
                        }.getType());
                    }
                }
                JSONArray goodsArray = datas.optJSONArray("goods_list");
                if (goodsArray != null) {
                    List<GoodsListBean> goods = gson.fromJson(goodsArray.toString(), new TypeToken<List<GoodsListBean>>() {
                    }.getType());
                    if (goods != null) {
                        allGoods.addAll(goods);
                    }
                }
                // Runs even when an answer has no goods_list, so the current filters are applied
                // to whatever is loaded.
                rebuildRows();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                dismissLoading();
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * The header and filter entries always come first; for example, with 10 loaded goods of which
     * 3 have brand X, and brandFilter set to X, rows holds 5 entries.
     */
    private void rebuildRows() {
        rows.clear();
        rows.add(headerRow);
        rows.add(filterRow);
        for (GoodsListBean goods : allGoods) {
            if (brandFilter != null && !brandFilter.equals(goods.brand_name)) {
                continue;
            }
            if (categoryFilter != null && !categoryFilter.equals(goods.gc_name)) {
                continue;
            }
            rows.add(goods);
        }
        adapter.setData(rows, coupons);
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the tab bean the adapter draws; the rebuild or reload that follows redraws it.
     */
    private void setTab(int index, boolean selected, String title) {
        GuanFangZhiFaTabBean tab = filterRow.titleTabs.get(index);
        tab.isSelected = selected;
        tab.title = title;
    }

    @Override
    public void onBrandToggled(boolean close) {
        MobclickAgent.onEvent(this, "click24");
        // close true clears the brand filter and restores the default label; otherwise the brands
        // offered come only from pages already loaded.
        if (close) {
            brandFilter = null;
            setTab(TAB_BRAND, false, "品牌");
            rebuildRows();
            return;
        }
        // Kept final so that the dialog's item index maps back to the same list it was built from.
        final List<String> names = distinct(true);
        if (names.isEmpty()) {
            ToastUtil.showToast("暂无可选品牌");
            return;
        }
        choose("品牌", names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                brandFilter = names.get(which);
                setTab(TAB_BRAND, true, brandFilter);
                rebuildRows();
            }
        });
    }

    @Override
    public void onCategoryToggled(boolean close) {
        MobclickAgent.onEvent(this, "click25");
        if (close) {
            categoryFilter = null;
            setTab(TAB_CATEGORY, false, "品类");
            rebuildRows();
            return;
        }
        final List<String> names = distinct(false);
        if (names.isEmpty()) {
            ToastUtil.showToast("暂无可选品类");
            return;
        }
        choose("品类", names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                categoryFilter = names.get(which);
                setTab(TAB_CATEGORY, true, categoryFilter);
                rebuildRows();
            }
        });
    }

    @Override
    public void onOrderToggled(boolean close) {
        MobclickAgent.onEvent(this, "click26");
        // Clearing the sort reloads from page 1, because sorting is done by the server.
        if (close) {
            orderParam = "";
            setTab(TAB_ORDER, false, "排序");
            reload();
            return;
        }
        choose("排序", ORDER_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                orderParam = ORDER_PARAMS[which];
                setTab(TAB_ORDER, true, ORDER_NAMES[which]);
                reload();
            }
        });
    }

    @Override
    public void onChooseClicked() {
        // Adds "不限价格" as the last item; an index equal to PRICE_PARAMS.length (5 of 6 items)
        // clears the price filter.
        String[] names = new String[PRICE_NAMES.length + 1];
        System.arraycopy(PRICE_NAMES, 0, names, 0, PRICE_NAMES.length);
        names[PRICE_NAMES.length] = "不限价格";
        choose("价格", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < PRICE_PARAMS.length) {
                    priceParam = PRICE_PARAMS[which];
                    setTab(TAB_CHOOSE, true, PRICE_NAMES[which]);
                } else {
                    priceParam = "";
                    setTab(TAB_CHOOSE, false, "筛选");
                }
                reload();
            }
        });
    }

    /**
     * Rebuilds from the current allGoods first so the tab labels redraw at once; page 1 then
     * replaces the goods when it arrives.
     */
    private void reload() {
        loadingDialog = LoadingDialog.show(this, "加载中...");
        rebuildRows();
        loadGoods(1);
    }

    private void choose(String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setTitle(title).setItems(items, listener).show();
    }

    /**
     * Distinct brand (or category) names among the loaded goods, in list order.
     */
    private List<String> distinct(boolean brands) {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (GoodsListBean goods : allGoods) {
            String name = brands ? goods.brand_name : goods.gc_name;
            if (!TextUtils.isEmpty(name)) {
                set.add(name);
            }
        }
        return new ArrayList<>(set);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            LoadingDialog.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        // The MobclickAgent resume/pause pair lets Umeng analytics track the time spent on this
        // page.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
