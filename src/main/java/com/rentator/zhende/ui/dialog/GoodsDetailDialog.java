/*
 * Shows a product for adding to the cart. It fills its views from whichever product bean it holds
 * and lets the user step the quantity between 1 and the stock count. On confirm it posts an
 * add-to-cart request. A successful add is reported to two analytics trackers, then the cart list
 * is fetched so its size can be posted as a sticky EventCarNum. The dialog dismisses itself as
 * soon as the request is queued, so the response handlers run after it has closed.
 */
package com.rentator.zhende.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.GoodsDetailBean;
import com.rentator.zhende.bean.GoodsDetailBean1;
import com.rentator.zhende.bean.GoodsInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.bean.StoreInfoBean;
import com.rentator.zhende.analytics.BfdTracker;
import com.rentator.zhende.analytics.SensorsTracker;
import com.rentator.zhende.util.SpUtil;
import com.rentator.zhende.util.ToastUtils;
import com.rentator.zhende.util.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情选择
 */
public class GoodsDetailDialog extends BaseDialog implements View.OnClickListener {
    private ImageView iconView, reduceView, addView;
    private TextView nameText,  numText, priceText, describeText, inventoryText;
    private Button confirmButton;
    private Context context;
    /**
     * Takes priority over goodsBean, both in fillData and in the tracking after a successful add;
     * the goodsBean branch is used only when this is null.
     */
    private GoodsDetailBean detailBean;
    private GoodsDetailBean1 goodsBean;
    private String goodsId, imageUrl;
    private String[] images;
    /**
     * Stock count parsed in fillData and used as the upper cap on quantity. It is 0 until fillData
     * fills it.
     */
    private int storage;
    /**
     * The chosen amount, kept within 1..storage by the add and reduce buttons and sent as the
     * "quantity" form parameter.
     */
    int quantity = 1;
    /**
     * userStoreId is the signed-in user's own store and storeId is the product's store; the two
     * are compared on confirm.
     */
    private String userKey,userStoreId,storeId;
   CartAddListener listener;

    public GoodsDetailDialog(Activity activity, GoodsDetailBean1 goodsBean1) {
        super(activity);
        this.goodsBean = goodsBean1;
        // The activity serves as the Context for Glide, toasts and preference reads.
        this.context = activity;
    }

    /**
     * 刷新购物车数量，发起网络请求，解析数据获取数量，通过EventBus方式传值
     */
    private void refreshCartCount() {
        // Requests the cart list with curpage=1 and page=100 using the stored user key. The count
        // posted is the size of the returned list.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_list&key=" + userKey + "&curpage=1&page=100", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CartItem Item = GsonUtils.fromJson2(s, CartItem.class);
                // The response must contain a datas object. Only a missing cart_list is handled,
                // and it counts as an empty cart of size 0.
                List<CartListBean> cart_list = Item.getDatas().getCart_list();
                int size = 0;
                if (cart_list != null) {
                    size = cart_list.size();
                }
                // Posted sticky, so a subscriber that registers later still receives the latest
                // count.
                EventBus.getDefault().postSticky(new EventCarNum(size));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // 添加stringRequest到RequestQueue
        MyApplication.requestQueue.add(stringRequest);
    }

    @Override
    protected void initViews() {
        // Read when the dialog is created. The key feeds both requests, and the store id decides
        // whether confirming is allowed.
        userKey = SpUtil.getString2(context, "user", "key");
        userStoreId=SpUtil.getString2(context,"user","store_id");
        iconView = (ImageView) findViewById(R.id.iv_icon);
        reduceView = (ImageView) findViewById(R.id.iv_reduce);
        addView = (ImageView) findViewById(R.id.iv_add);
        nameText = (TextView) findViewById(R.id.tv_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        numText = (TextView) findViewById(R.id.tv_num);
        describeText = (TextView) findViewById(R.id.tv_goods_describe);
        inventoryText = (TextView) findViewById(R.id.tv_inventory);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

    }
    public interface CartAddListener{

    }
    public void setOnCartAddListener(CartAddListener listener){
        this.listener=listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_goods;
    }

    @Override
    public void fillData() {
        if (detailBean != null) {
            GoodsDetailBean.DatasBean datas = detailBean.getDatas();
            GoodsDetailBean.DatasBean.GoodsInfoBean goods_info = datas.getGoods_info();
            storeId = goods_info.getStore_id();
            imageUrl = datas.getGoods_image();
            // Only the first comma-separated URL is loaded; for example, "a.jpg,b.jpg" loads
            // a.jpg.
            images=imageUrl.split(",");
            Glide.with(context).load(images[0]).centerCrop().into(iconView);
            String brand_name = goods_info.getBrand_name();
            nameText.setText(brand_name);
            String goods_price = goods_info.getGoods_price();
            // Keeps the text before the first dot, so "199.00" shows as 199 after a small currency
            // sign. The price must contain a dot, since indexOf returns -1 otherwise and
            // substring(0, -1) throws.
            priceText.setText(Html.fromHtml("<font <small><small><small>" + "¥" + "</small></small></small></font>" + goods_price.substring(0, goods_price.indexOf("."))));
            numText.setText(quantity + "");
            inventoryText.setText("库存：" + goods_info.getGoods_storage() + "件");

            // The stock must be a plain integer string, or parseInt throws NumberFormatException.
            storage = Integer.parseInt(goods_info.getGoods_storage());

            goodsId = goods_info.getGoods_id();
            String goods_name = goods_info.getGoods_name();
            String brand_bieming = goods_info.getBrand_bieming();
            String goods_key = goods_name;
            if (brand_name != null) {
                // replace removes every occurrence and trim drops the edge spaces. For example,
                // "Acme Lamp Acme" with brand "Acme" becomes "Lamp"; the brand alias is then
                // stripped the same way.
                goods_key = goods_key.replace(brand_name, "").trim();
            }
            if (brand_bieming != null) {
                goods_key = goods_key.replace(brand_bieming, "").trim();
            }
            describeText.setText(goods_key);
        } else if (goodsBean != null) {
            GoodsInfoBean goods_info = goodsBean.getGoods_info();
            storeId = goods_info.getStore_id();
            imageUrl = goodsBean.getGoods_image();
            images=imageUrl.split(",");
            Glide.with(context).load(images[0]).centerCrop().into(iconView);
            String brand_name = goods_info.getBrand_name();
            nameText.setText(brand_name);
            String goods_price = goods_info.getGoods_price();
            priceText.setText(Html.fromHtml("<font <small><small><small>" + "¥" + "</small></small></small></font>" + goods_price.substring(0, goods_price.indexOf("."))));
            numText.setText(quantity + "");
            inventoryText.setText("库存：" + goods_info.getGoods_storage() + "件");
            storage = Integer.parseInt(goods_info.getGoods_storage());

            goodsId = goods_info.getGoods_id();
            String goods_name = goods_info.getGoods_name();
            String brand_bieming = goods_info.getBrand_bieming();
            String goods_key = goods_name;
            if (brand_name != null) {
                goods_key = goods_key.replace(brand_name, "").trim();
            }
            if (brand_bieming != null) {
                goods_key = goods_key.replace(brand_bieming, "").trim();
            }
            describeText.setText(goods_key);

        }
    }

    @Override
    public void bindListeners() {
        confirmButton.setOnClickListener(this);
        addView.setOnClickListener(this);
        reduceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_add:
                // With storage 3 and quantity 3, the check is 4 > 3, so a toast is shown and the
                // count stays at 3.
                if (quantity + 1 > storage) {
                    ToastUtils.show("数量不能大于库存");
                    return;
                }
                quantity++;
                numText.setText(quantity + "");
                break;
            case R.id.iv_reduce:
                // Quantity never drops below 1.
                if (quantity == 1) {
                    ToastUtils.show("数量不能少于1");
                    return;
                }
                quantity--;
                numText.setText(quantity + "");
                break;
            case R.id.btn_confirm:
                // A null storeId makes confirm a no-op. A product from the user's own store is
                // refused with a toast instead of being posted.
                if (storeId != null) {
                    if (!storeId.equals(userStoreId)) {
                        StringRequest request = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // Any response text containing "error" counts as a failure and is
                                // parsed as OperationFailureBean to show the server's message; any
                                // other text counts as success.
                                if (s.contains("error")) {
                                    OperationFailureBean bean = GsonUtils.fromJson2(s, OperationFailureBean.class);
                                    String error=bean.getDatas().getError();
                                    ToastUtils.show(error);
                                } else {
                                    ToastUtils.show("添加到购物车成功");
                                    // 添加购物车成功后埋点
                                    if (detailBean!=null) {
                                        GoodsDetailBean.DatasBean.GoodsInfoBean goods_info = detailBean.getDatas().getGoods_info();
                                        String goods_price1 = goods_info.getGoods_price();
                                        GoodsDetailBean.DatasBean.StoreInfoBean store_info = detailBean.getDatas().getStore_info();
                                        // A category path such as "Home>Lighting" becomes "Home /
                                        // Lighting". Splitting on "/" then gives "Home " and "
                                        // Lighting" with their spaces kept, and only paths with at
                                        // least two levels are tracked.
                                        String gc_name = goods_info.getGc_name().replace(">"," / ");
                                        if (store_info != null&&store_info.getStore_id()!=null &&store_info.getStore_name()!=null) {
                                            String[] split = gc_name.split("/");
                                            if (split!=null&&split.length>1){
                                                // SensorsTracker receives the price truncated to an
                                                // int, so "199.50" becomes 199. BfdTracker below
                                                // receives the full double together with the chosen
                                                // quantity.
                                                SensorsTracker.trackAddToShoppingCart(context, goodsId, goods_info.getGoods_name(), split[0], split[1], store_info.getStore_id(), store_info.getStore_name(), Double.valueOf(goods_price1).intValue(), goods_info.getGoods_quality_name());
                                            }
                                        }
                                        //百分点
                                        BfdTracker.addToCart(context,goodsId, Double.valueOf(goods_price1).doubleValue(),quantity);
                                    }else if (goodsBean!=null){
                                        // Same tracking for the GoodsDetailBean1 shape, using its
                                        // own StoreInfoBean.
                                        GoodsInfoBean goods_info = goodsBean.getGoods_info();
                                        String goods_price1 = goods_info.getGoods_price();
                                        StoreInfoBean store_info = goodsBean.getStore_info();
                                        String gc_name = goods_info.getGc_name().replace(">"," / ");
                                        if (store_info != null&&store_info.getStore_id()!=null &&store_info.getStore_name()!=null) {
                                            String[] split = gc_name.split("/");
                                            if (split!=null&&split.length>1){
                                                SensorsTracker.trackAddToShoppingCart(context, goodsId, goods_info.getGoods_name(), split[0], split[1], store_info.getStore_id(), store_info.getStore_name(), Double.valueOf(goods_price1).intValue(), goods_info.getGoods_quality_name());
                                            }
                                        }
                                        //百分点
                                        BfdTracker.addToCart(context,goodsId, Double.valueOf(goods_price1).doubleValue(),quantity);
                                    }
                                    // Runs only after a successful add, so the posted cart count
                                    // reflects the server's list after the item was added.
                                    refreshCartCount();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Toast.makeText(context, "网络出错，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Supplies the POST form body. Volley reads userKey, goodsId and
                                // quantity from the fields when it builds the body.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("key", userKey);
                                params.put("goods_id", goodsId);
                                params.put("quantity", String.valueOf(quantity));
                                return params;
                            }
                        };
                        MyApplication.requestQueue.add(request);
                        // Dismissed at once. Toasts and tracking happen later in the response
                        // callbacks, using the stored context.
                        dismiss();
                    } else {
                        ToastUtils.show("不能购买自己发布的商品");
                    }
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the chosen amount to 1 each time the dialog becomes visible.
        quantity = 1;
    }
}
