/*
 * Lists the user's favourited goods in a swipe-menu list that supports pull-down refresh and
 * pull-up load-more. Each row can be deleted by swiping, shared, added to the cart or opened.
 * initData reads the user key, starts the first load and creates the adapter. initListener calls
 * adapter.setListener, so it needs initData to have run first. loadFavorites replaces
 * favoritesList with the first page, and loadMoreFavorites appends the page held in the page
 * field; both then toggle the empty image against the list. A successful add-to-cart re-reads the
 * cart list and broadcasts its size over EventBus.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hankkin.library.RefreshSwipeMenuListView;
import com.hankkin.library.b;
import com.hankkin.library.d;
import com.hankkin.library.e;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CareGoodsAdapter;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.CareGoodsBean;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener,
        RefreshSwipeMenuListView.b, CareGoodsAdapter.CareGoodsListener {

    private CareGoodsAdapter adapter;
    /**
     * Taken from the most recent page response; c_ checks it before asking for another page.
     */
    private boolean hasMore;
    /**
     * Current rows: loadFavorites swaps in the list object from the response, while
     * loadMoreFavorites and removeFavorite change that object in place.
     */
    private List<CareGoodsBean.DatasBean.FavoritesListBean> favoritesList;
    private RefreshSwipeMenuListView listView;
    private ImageView backButton;
    private String userKey;
    private ImageView emptyView;
    private Dialog loadingDialog;
    /**
     * Goods id of the most recently deleted row; the add-to-cart analytics call also reads this
     * field.
     */
    private String goodsId;
    private CareGoodsBean favoritesBean;
    /**
     * Page to request on load-more; c_ increments it before loadMoreFavorites runs, and
     * loadFavorites sets it back to 1.
     */
    private int page = 1;
    private CareGoodsBean.DatasBean.FavoritesListBean currentItem;
    /**
     * Quantity sent with every add-to-cart request, kept as a string for the form parameter and
     * parsed back to an int for analytics.
     */
    private String quantity = "1";
    /**
     * Number of cart lines from the latest cart-list response, broadcast after each successful
     * add.
     */
    private int cartCount;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mycollection);
        backButton = (ImageView) findViewById(R.id.iv_guanFang_back);
        listView = (RefreshSwipeMenuListView) findViewById(R.id.swipe);
        emptyView = (ImageView) findViewById(R.id.iv_empty);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setListViewMode(0);
    }

    @Override
    public void onShare(int position) {
        // Here position indexes favoritesList directly, unlike the row-click handler, which
        // subtracts one.
        currentItem = favoritesList.get(position);
        if (currentItem != null) {
            String goods_image = currentItem.getGoods_image_url();
            LogUtil.logError("", "goods_image = " + goods_image + ",getGoods_name = " + currentItem.getGoods_name() + ",getGoods_id=" + currentItem.getGoods_id());

            // Passes the item's name, image URL and id to the share screen and uses a fade
            // transition.
            Intent intent = new Intent(MyCollectionActivity.this, ShareActivity.class);
            intent.putExtra("goods_name", currentItem.getGoods_name());
            intent.putExtra("goods_image_url", goods_image);
            intent.putExtra("goods_id", currentItem.getGoods_id());
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }

    }


    @Override  //添加购物车
    public void onAddToCart(CareGoodsBean.DatasBean.FavoritesListBean favoritesList) {
        MobclickAgent.onEvent(this,"click131");
        // Logs the click event before the cart request is sent.
        addToCart(favoritesList);
    }


    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        adapter.setListener(this);
        listView.setOnRefreshListener(this);
        // The single menu entry added here, labelled 删除, is the only one, so the menu click
        // handler below receives index 0 for it and calls removeFavorite.
        d creator = new d() {
            @Override
            public void a(b menu) {
                e deleteItem = new e(getApplicationContext());
                deleteItem.a(new ColorDrawable(getResources().getColor(R.color.del)));
                deleteItem.c(dpToPx(80, getApplicationContext()));
                deleteItem.a("删除");
                deleteItem.a(16);
                deleteItem.b(Color.WHITE);
                menu.a(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new RefreshSwipeMenuListView.a() {
            @Override
            public void a(int position, b menu, int index) {
                // Index 0 is the delete entry; position is used directly as a favoritesList index.
                switch (index) {
                    case 0:
                        //删除操作
                        removeFavorite(position);
                        break;
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                HashMap<String, String> map = new HashMap();
                // Row positions are offset by one, so position 1 reads favoritesList index 0. The
                // fav_id goes both to analytics and to the detail screen as goods_id.
                map.put("careGodosId", favoritesList.get(position-1).getFav_id());
                MobclickAgent.onEvent(MyCollectionActivity.this, "click132", map);
                // Clears the stored preseat value and sends an empty referPage before opening the
                // detail screen.
                SpUtils.putString(MyCollectionActivity.this,"sensors","preseat","");
                Intent intent = new Intent(MyCollectionActivity.this, GoodsDetailActivity1.class);
                intent.putExtra("goods_id",favoritesList.get(position-1).getFav_id());
                intent.putExtra("referPage","");
                startActivity(intent);
            }
        });
    }

    @Override
    public void b_() {
        loadFavorites(1);
    }

    @Override
    public void initData() {
        userKey = SpUtils.getString2(this, "user", "key");

        favoritesList = new ArrayList<>();
        loadingDialog = LoadingDialog.createDialog(this, "");
        loadFavorites(1);
        adapter = new CareGoodsAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void c_() {
        if (hasMore) {
            ++page;
            loadMoreFavorites();
        } else {
            ToastUtil.showToast("没有更多数据了！！");
            listView.a();
        }
    }

    //我的收藏 列表
    private void loadFavorites(int page) {
        // The fixed page=10 in the query is separate from the page argument, which fills curpage;
        // loadMoreFavorites builds the same query from the field.
        String inter = "https://apiv1.zhen-de.com/mobile/index.php?act=member_favorites&op=favorites_list&page=10&curpage=" + page + "&key=" + userKey;
        // Resets the counter so that the next pull-up's ++page requests page 2.
        this.page = 1;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, inter, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                LoadingDialog.closeDialog(loadingDialog);
                String result = (String) response;
                if (result != null) {
                    favoritesBean = JsonParser.fromJson2(result, CareGoodsBean.class);
                    if (favoritesBean != null) {
                        hasMore = favoritesBean.isHasmore();
                        // Replaces the list object outright; if parsing failed, the previous list
                        // is kept and still drives the visibility toggle below.
                        favoritesList = favoritesBean.getDatas().getFavorites_list();
                    }

                    // With no rows, the empty image is shown in place of the list; INVISIBLE keeps
                    // the list's layout space.
                    if (favoritesList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    adapter.setGoods(favoritesList);
                    adapter.notifyDataSetChanged();

                }
                // Runs on every response, whatever the parse result, so the list's pending load
                // state is always released.
                listView.a();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);//关闭
                }
                listView.a();
            }
        });

        MyApplication.requestQueue.add(stringRequest);
    }

    private void loadMoreFavorites() {
        String inter = "https://apiv1.zhen-de.com/mobile/index.php?act=member_favorites&op=favorites_list&page=10&curpage=" + page + "&key=" + userKey;
        StringRequest request = new StringRequest(Request.Method.GET, inter, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                LoadingDialog.closeDialog(loadingDialog);
                String result = (String) response;
                if (result != null) {
                    favoritesBean = JsonParser.fromJson2(result, CareGoodsBean.class);
                    if (favoritesBean != null) {
                        hasMore = favoritesBean.isHasmore();
                        List<CareGoodsBean.DatasBean.FavoritesListBean> list = favoritesBean.getDatas().getFavorites_list();
                        // Appends to the list already held, so earlier pages stay and the new rows
                        // appear after the notify.
                        favoritesList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    // Checked after the append, so the empty image can only show if every page so
                    // far came back empty.
                    if (favoritesList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                listView.a();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);//关闭
                }
                listView.a();
            }
        });
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guanFang_back:
                finish();
                break;
        }

    }


    /**
     * Sends the delete request and removes the row locally at once, without waiting for the
     * server's reply.
     */
    private void removeFavorite(int position) {
        goodsId = favoritesList.get(position).getGoods_id();
        deleteFavorite(goodsId);
        favoritesList.remove(position);
        adapter.notifyDataSetChanged();
    }

    private void deleteFavorite(final String goodsId) {
        final String url = "https://apiv1.zhen-de.com/mobile/index.php?act=member_favorites&op=favorites_del";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Tracked as soon as any response arrives, before its contents are checked.
                Analytics.trackRemoveFavorite(MyCollectionActivity.this, goodsId); //移除收藏
                String result = (String) response;
                try {
                    JSONObject object = new JSONObject(result);
                    // A string datas means success; any other type is parsed as an
                    // OperationFailureBean and its error message is shown. JSONObject.get throws
                    // JSONException when datas is absent, and that is caught and only printed.
                    Object datas = object.get("datas");
                    if (datas != null) {
                        Toast toast;
                        if (datas instanceof String) {
                            // The row was already removed in removeFavorite, so this size is the
                            // size after deletion; for example, deleting the last row shows the
                            // empty image.
                            if (favoritesList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.INVISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                            toast = Toast.makeText(MyCollectionActivity.this, "取消收藏成功", Toast.LENGTH_SHORT);
                        } else {
                            OperationFailureBean bean = JsonParser.fromJson2(result, OperationFailureBean.class);
                            toast = Toast.makeText(MyCollectionActivity.this, bean.getDatas().getError(), Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("goods_id", goodsId);
                return map;
            }
        };

        MyApplication.requestQueue.add(request);
    }

    //加入购物车
    private void addToCart(final CareGoodsBean.DatasBean.FavoritesListBean goodsBean) {
        final String url = "https://apiv1.zhen-de.com/mobile/index.php?act=member_cart&op=cart_add";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                // Any response containing the text error is treated as a failure and parsed for
                // its message.
                if (result.contains("error")) {
                    OperationFailureBean failureBean = JsonParser.fromJson2(result, OperationFailureBean.class);
                    ToastUtil.showToast(failureBean.getDatas().getError());
                } else {
                    ToastUtil.showToast("添加到购物车成功");
                    // The analytics call takes the goodsId field, the item's price parsed as a
                    // Double and quantity parsed as an int.
                    Analytics.trackAddCart(MyCollectionActivity.this, goodsId, Double.valueOf(goodsBean.getGoods_price()), Integer.parseInt(quantity)); //加入购物车
                    // Re-reads the cart so the updated line count can be broadcast.
                    refreshCartCount();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(MyCollectionActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("key", userKey);
                map.put("goods_id", goodsBean.getGoods_id());
                map.put("quantity", quantity + "");
                return map;
            }
        };
        MyApplication.requestQueue.add(request);
    }

    private void refreshCartCount() {
        // Counts the lines in a single response starting at curpage 1.
        String url = "https://apiv1.zhen-de.com/mobile/index.php?act=member_cart&op=cart_list&key=" + userKey + "&curpage=1&page=100";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String result = (String) response;
                CartItem item = JsonParser.fromJson2(result, CartItem.class);
                List<CartListBean> list = item.getDatas().getCart_list();
                cartCount = 0;
                if (list != null) {
                    // A missing cart_list gives a count of 0, which is still posted.
                    cartCount = list.size();
                }
                // Posted on the default EventBus for any subscriber of EventCarNum.
                EventBus.getDefault().post(new EventCarNum(cartCount));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");

            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    //    dp转px
    public int dpToPx(int dp, Context context) {
        // Scales by the display density, so 80 dp at density 2.0 gives 160 px; the result is
        // truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
