/*
 * Shows one product in a dialog, lets the user choose a quantity between 1 and the stock, and adds
 * that quantity to the cart. fillData fills the views from whichever of the two goods beans the
 * constructor received. The plus and minus buttons move num within those bounds, and confirm sends
 * a cart-add POST unless the goods belong to the user's own store. On success it reports the add
 * to two statistics helpers, then fetches the cart list again and posts its size as a sticky
 * EventCarNum. The user key and store ID are read from the "user" preferences in initViews and
 * reused by every request.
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
import com.rentator.zhende.statistics.PercentStatistics;
import com.rentator.zhende.statistics.SensorsDataStatistics;
import com.rentator.zhende.util.JsonUtil;
import com.rentator.zhende.util.SPUtil;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GoodsDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvName;
    private TextView tvPrice;
    private TextView tvNum;
    private ImageView ivIcon;
    private ImageView ivReduce, ivAdd;
    OnGoodsDialogConfirmListener listener;
    private GoodsDetailBean goods;
    private String goods_image;
    private String key;
    private String[] images;
    private TextView tvInventory;
    /**
     * The signed-in user's own store ID, compared with new_store_id to block adding one's own
     * goods.
     */
    private String store_id;
    private Button btnConfirm;
    private TextView tv_goods_describe;
    private String goods_id;
    private GoodsDetailBean1 goods1;
    /**
     * Store ID of the goods shown; confirm does nothing while this is null.
     */
    private String new_store_id;
    private Context context;

    /**
     * The chosen quantity. The buttons keep it within 1..storage, and it is sent as the cart-add
     * quantity.
     */
    int num = 1;
    /**
     * Stock parsed from the goods info; the add button uses it as the upper bound for num.
     */
    private int storage;

    /**
     * Each constructor sets only one of goods or goods1; fillData tries goods first and leaves the
     * views unfilled if neither is set.
     */
    public GoodsDialog(Activity context, GoodsDetailBean1 goods) {
        super(context);
        this.goods1 = goods;
        this.context = context;
    }


    public GoodsDialog(Activity context, GoodsDetailBean goods) {
        super(context);
        this.goods = goods;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Read once here so that getParams and requestData can send them later.
        key = SPUtil.readString(context, "user", "key");
        store_id = SPUtil.readString(context, "user", "store_id");
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivReduce = (ImageView) findViewById(R.id.iv_reduce);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tv_goods_describe = (TextView) findViewById(R.id.tv_goods_describe);
        tvInventory = (TextView) findViewById(R.id.tv_inventory);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_goods;
    }

    @Override
    public void fillData() {
        if (goods != null) {
            GoodsDetailBean.DatasBean datas = goods.getDatas();
            GoodsDetailBean.DatasBean.GoodsInfoBean goods_info = datas.getGoods_info();
            //商品所属店铺ID
            new_store_id = goods_info.getStore_id();
            goods_image = datas.getGoods_image();
            // goods_image is a comma-separated list of images; only the first one is shown,
            // center-cropped.
            images = goods_image.split(",");
            Glide.with(context).load(images[0]).centerCrop().into(ivIcon);
            String brand_name = goods_info.getBrand_name();
            tvName.setText(brand_name);
            String goods_price = goods_info.getGoods_price();
            // Keeps only the integer part of the price after a smaller ¥ sign; e.g. "128.00" is
            // shown as "128".
            tvPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price.substring(0, goods_price.indexOf("."))));
            tvNum.setText(num + "");

            tvInventory.setText("库存：" + goods_info.getGoods_storage() + "件");
            String goods_storage = goods_info.getGoods_storage();
            // Parsed once here so that the add button can compare against it.
            storage = Integer.parseInt(goods_storage);
            goods_id = goods_info.getGoods_id();
            String goods_name = goods_info.getGoods_name();
            String brand_bieming = goods_info.getBrand_bieming();
            // Removes the brand name and then the brand alias from the goods name, skipping
            // whichever is null; e.g. brand "Acme" turns "Acme Canvas Tote" into "Canvas Tote".
            if (brand_name != null) {
                goods_name = goods_name.replace(brand_name, "").trim();
            }
            if (brand_bieming != null) {
                goods_name = goods_name.replace(brand_bieming, "").trim();
            }
            tv_goods_describe.setText(goods_name);
        } else if (goods1 != null) {
            GoodsInfoBean goods_info = goods1.getGoods_info();
            //商品所属店铺ID
            new_store_id = goods_info.getStore_id();
            goods_image = goods1.getGoods_image();
            images = goods_image.split(",");
            Glide.with(context).load(images[0]).centerCrop().into(ivIcon);
            String brand_name = goods_info.getBrand_name();
            tvName.setText(brand_name);
            String goods_price = goods_info.getGoods_price();
            tvPrice.setText(Html.fromHtml("<font <small><small><small>¥</small></small></small></font>" + goods_price.substring(0, goods_price.indexOf("."))));
            tvNum.setText(num + "");

            tvInventory.setText("库存：" + goods_info.getGoods_storage() + "件");
            String goods_storage = goods_info.getGoods_storage();
            storage = Integer.parseInt(goods_storage);
            goods_id = goods_info.getGoods_id();
            String goods_name = goods_info.getGoods_name();
            String brand_bieming = goods_info.getBrand_bieming();
            if (brand_name != null) {
                goods_name = goods_name.replace(brand_name, "").trim();
            }
            if (brand_bieming != null) {
                goods_name = goods_name.replace(brand_bieming, "").trim();
            }
            tv_goods_describe.setText(goods_name);
        }

    }

    @Override
    public void bindListeners() {
        btnConfirm.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The chosen quantity goes back to 1 each time the dialog starts.
        num = 1;
    }

    public void bindData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // The next value is checked before num changes; e.g. with storage 3 and num
                // already 3, the add is refused with a toast.
                int i = num + 1;
                if (i <= storage) {
                    num = num + 1;
                    tvNum.setText(num + "");
                } else {
                    ToastUtil.showToast("数量不能大于库存");
                }
                break;
            case R.id.iv_reduce:
                // The floor is 1; pressing reduce at 1 only shows a toast.
                if (num == 1) {
                    ToastUtil.showToast("数量不能少于1");
                } else {
                    num = num - 1;
                    tvNum.setText(num + "");
                }
                break;

            case R.id.btn_confirm:
                //加入购物车
                if (new_store_id != null) {
                    // The user's store ID from preferences must differ from the store of the
                    // goods, so users cannot add their own goods to the cart.
                    if (!new_store_id.equals(store_id)) {
                        StringRequest addCar = new StringRequest(Request.Method.POST, "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_add", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                // Any response containing the text "error" is parsed as a failure
                                // bean and its message shown; every other response counts as
                                // success.
                                if (s.contains("error")) {
                                    OperationFailureBean registerBean = JsonUtil.parseJsonToBean(s, OperationFailureBean.class);
                                    String error = registerBean.getDatas().getError();
                                    ToastUtil.showToast(error);
                                } else {
                                    ToastUtil.showToast("添加到购物车成功");
                                    if (goods != null) {
                                        GoodsDetailBean.DatasBean.GoodsInfoBean goods_info = goods.getDatas().getGoods_info();
                                        String price = goods_info.getGoods_price();
                                        GoodsDetailBean.DatasBean.StoreInfoBean store_info = goods.getDatas().getStore_info();
                                        // A category path "A>B" becomes "A / B", and splitting on
                                        // "/" then gives "A " and " B" with their spaces kept.
                                        // Sensors tracking runs only with at least two parts and a
                                        // complete store info, while PercentStatistics below runs
                                        // in either case.
                                        String newCategory = goods_info.getGc_name().replace(">", " / ");
                                        if (store_info != null && store_info.getStore_id() != null && store_info.getStore_name() != null) {
                                            String[] split = newCategory.split("/");
                                            if (split != null && split.length > 1) {
                                                //神策埋点
                                                SensorsDataStatistics
                                                        .addToShoppingcart(context, goods_id, goods_info.getGoods_name(),
                                                                split[0], split[1],
                                                                store_info.getStore_id(), store_info.getStore_name(),
                                                                goods_info.getGoods_price(), goods_info.getGoods_quality_name());
                                            }

                                        }

                                        // The price string is parsed as a double and sent together
                                        // with the chosen quantity.
                                        PercentStatistics.onAddCart(context, goods_id, Double.valueOf(price), num);
                                    } else if (goods1 != null) {
                                        // Same statistics as the branch above, built from the
                                        // goods1 bean.
                                        GoodsInfoBean goods_info = goods1.getGoods_info();
                                        String price = goods_info.getGoods_price();
                                        StoreInfoBean store_info = goods1.getStore_info();
                                        String newCategory = goods_info.getGc_name().replace(">", " / ");
                                        if (store_info != null && store_info.getStore_id() != null && store_info.getStore_name() != null) {
                                            String[] split = newCategory.split("/");
                                            if (split != null && split.length > 1) {
                                                //神策埋点
                                                SensorsDataStatistics
                                                        .addToShoppingcart(context, goods_id, goods_info.getGoods_name(),
                                                                split[0], split[1],
                                                                store_info.getStore_id(), store_info.getStore_name(),
                                                                goods_info.getGoods_price(), goods_info.getGoods_quality_name());
                                            }

                                        }
                                        PercentStatistics.onAddCart(context, goods_id, Double.valueOf(price), num);
                                    }
                                    // After a successful add the cart list is fetched again so
                                    // that the cart count can be updated.
                                    requestData();


                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Toast.makeText(context, "网络出错，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> map = new HashMap<>();
                                map.put("key", key);
                                map.put("goods_id", goods_id);
                                map.put("quantity", String.valueOf(num));
                                return map;
                            }
                        };
                        MyApplication.requestQueue.add(addCar);
                        // The dialog closes as soon as the request is queued, before any response
                        // arrives; the callbacks still use the stored context for toasts and
                        // statistics.
                        this.dismiss();
                    } else {
                        ToastUtil.showToast("不能购买自己发布的商品");
                    }
                }
                break;
            default:
                break;
        }
    }


    public void setOnGoodsConfirmListener(OnGoodsDialogConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsDialogConfirmListener {

    }

    private void requestData() {
        String url = "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_list" + "&key=" + key + "&curpage=1&page=100";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Counts the entries in the returned cart list, using 0 when the list is null. It
                // posts the count sticky, so subscribers that register later still receive the
                // latest value.
                CartItem cartItem = JsonUtil.parseJsonToBean(s, CartItem.class);
                List<CartListBean> cart_list = cartItem.getDatas().getCart_list();
                int carNum = 0;
                if (cart_list != null) {
                    carNum = cart_list.size();
                }
                EventBus.getDefault().postSticky(new EventCarNum(carNum));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }
}
