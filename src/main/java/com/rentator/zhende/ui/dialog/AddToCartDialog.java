/*
 * Dialog that lets a user pick a quantity of one goods item and add it to their server-side cart.
 * BaseBottomDialog's onCreate drives setup in order: initViews reads the stored user key and store
 * id and finds the views, initData fills the views from whichever goods bean is present, and
 * bindListeners wires the buttons. The plus and minus icons move quantity between 1 and the stock
 * count. Confirm posts the item, and on success a second request reloads the cart list and
 * broadcasts its size as a sticky EventBus event.
 */
package com.rentator.zhende.ui.dialog;

import android.app.Activity;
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
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.GoodsDetailBean;
import com.rentator.zhende.bean.GoodsDetailBean1;
import com.rentator.zhende.bean.GoodsInfoBean;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddToCartDialog
		extends BaseBottomDialog
		implements View.OnClickListener {
	
	private ImageView icon;
	private ImageView reduceButton;
	private ImageView addButton;
	private TextView nameText;
	private TextView priceText;
	private TextView numText;
	private TextView descText;
	private TextView inventoryText;
	private Button confirmButton;
	private String imageUrl;
	private String[] images;
	/**
	 * Stock count parsed in initData; the add button will not push quantity above it.
	 */
	private int storage;
	private Activity activity;
	private String goodsId;
	/**
	 * Chosen quantity, kept within 1..storage by onClick, reset to 1 in onStart and sent as the
	 * cart_add quantity.
	 */
	int quantity = 1;
	AddToCartListener listener;
	private GoodsDetailBean goodsDetail;
	private GoodsDetailBean1 altGoodsDetail;
	private String userKey;
	/**
	 * Compared with sellerStoreId on confirm so a user cannot add goods from their own store.
	 */
	private String userStoreId;
	private String sellerStoreId;

	public AddToCartDialog(Activity context, GoodsDetailBean1 goodsDetail) {
		super(context);
		this.altGoodsDetail = goodsDetail;
		this.activity = context;
	}
	
	public void setListener(AddToCartListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dialog_goods;
	}
	
	@Override
	protected void initViews() {
		// userKey identifies the member in both requests, so it is read here before any click can
		// happen.
		userKey = SpUtils.getString2(activity, "user", "key");
		userStoreId = SpUtils.getString2(activity, "user", "store_id");
		icon = (ImageView) findViewById(R.id.iv_icon);
		reduceButton = (ImageView) findViewById(R.id.iv_reduce);
		addButton = (ImageView) findViewById(R.id.iv_add);
		nameText = (TextView) findViewById(R.id.tv_name);
		priceText = (TextView) findViewById(R.id.tv_price);
		numText = (TextView) findViewById(R.id.tv_num);
		descText = (TextView) findViewById(R.id.tv_goods_describe);
		inventoryText = (TextView) findViewById(R.id.tv_inventory);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
	}
	
	@Override
	public void initData() {
		// Uses goodsDetail when set, otherwise altGoodsDetail from the constructor; with neither,
		// the views stay empty. Both branches fill the same views the same way.
		if (goodsDetail != null) {
			GoodsDetailBean.DatasBean datas = goodsDetail.getDatas();
			GoodsDetailBean.DatasBean.GoodsInfoBean goodsInfo = datas.getGoods_info();
				sellerStoreId = goodsInfo.getStore_id();
				imageUrl = datas.getGoods_image();
				// goods_image may hold several comma-separated URLs and only the first is shown; a
				// value without commas gives a one-element array.
				images = imageUrl.split(",");
				Glide.with(activity)
						.load(images[0])
						.centerCrop()
						.into(icon);
				String brand_name = goodsInfo.getBrand_name();
				nameText.setText(brand_name);
				String goods_price = goodsInfo.getGoods_price();
				// Cuts at the first dot to drop the fraction, e.g. "128.00" becomes "128", so the
				// price is expected to contain a dot.
				String realPrice = goods_price.substring(0, goods_price.indexOf("."));
				String price = "<font <small><small><small>¥</small></small></small></font>";
				priceText.setText(Html.fromHtml(price + realPrice));
				numText.setText("" + quantity);
				inventoryText.setText("库存：" + goodsInfo.getGoods_storage() + "件");
				// A non-numeric storage value makes parseInt throw NumberFormatException.
				storage = Integer.parseInt(goodsInfo.getGoods_storage());
				goodsId = goodsInfo.getGoods_id();
				String goods_name = goodsInfo.getGoods_name();
				String goods_bieming = goodsInfo.getBrand_bieming();
				// Removes every occurrence of the brand name, then of the brand alias, so the
				// description shows only the rest, e.g. "Acme Pro Shoe" with brand "Acme" gives
				// "Pro Shoe".
				if (brand_name != null){
					goods_name = goods_name.replace(brand_name,"").trim();

				}
				if (goods_bieming !=null){
					goods_name = goods_name.replace(goods_bieming,"");
					goods_name = goods_name.trim();
				}
				descText.setText(goods_name);
		} else {
			if (altGoodsDetail == null) {
				return;
			}
			GoodsInfoBean goodsInfo = altGoodsDetail.getGoods_info();
			 sellerStoreId = goodsInfo.getStore_id();
				imageUrl = altGoodsDetail.getGoods_image();
				images = imageUrl.split(",");
				Glide.with(activity)
						.load(images[0])
						.centerCrop()
						.into(icon);
				String brand_name = goodsInfo.getBrand_name();
				nameText.setText(brand_name);
				String goods_price = goodsInfo.getGoods_price();
				String realPrice = goods_price.substring(0, goods_price.indexOf("."));
				String price = "<font <small><small><small>¥</small></small></small></font>";
				priceText.setText(Html.fromHtml(price + realPrice));
				numText.setText("" + quantity);
				inventoryText.setText("库存：" + goodsInfo.getGoods_storage() + "件");
				storage = Integer.parseInt(goodsInfo.getGoods_storage());
				goodsId = goodsInfo.getGoods_id();
				String goods_name = goodsInfo.getGoods_name();
				String goods_bieming = goodsInfo.getBrand_bieming();
				if (brand_name != null){
				     goods_name = goods_name.replace(brand_name,"").trim();

				}
				if (goods_bieming !=null){
				     goods_name = goods_name.replace(goods_bieming,"");
				     goods_name = goods_name.trim();
				}
				descText.setText(goods_name);
		}
	}
	
	@Override
	public void bindListeners() {
		confirmButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		reduceButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_reduce:
				// Minus stops at 1, so quantity never reaches 0.
				if (quantity == 1) {
					ToastUtil.showToast("数量不能少于1");
					return;
				}
				quantity--;
				numText.setText(quantity + "");
				break;
			case R.id.iv_add:
				// Plus is refused once the next value would exceed stock, e.g. storage 3 and
				// quantity 3 gives 4 > 3 and a toast; with storage 0 even the first press is
				// refused while 1 is still shown.
				if (quantity + 1 > storage) {
					ToastUtil.showToast("数量不能大于库存");
					return;
				}
				quantity++;
				numText.setText(quantity + "");
				break;
			case R.id.btn_confirm:
				// Nothing happens when no seller store id was loaded; a match with the user's own
				// store id shows a toast instead of sending.
				if (sellerStoreId != null) {
					if (!sellerStoreId.equals(userStoreId)){
						StringRequest request = new StringRequest(Request.Method.POST,
								"https://api.shop.example/mobile/index.php?act=member_cart&op=cart_add",
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {

										// Failure is detected by the word "error" anywhere in the
										// body, which is then parsed as OperationFailureBean so
										// its message can be shown.
										if (response.contains("error")) {
											ToastUtil.showToast(JsonParser.fromJson2(response,
													OperationFailureBean.class).getDatas().getError());
										} else {
											ToastUtil.showToast("添加到购物车成功");
											if (goodsDetail != null){
												String goods_price = goodsDetail.getDatas().getGoods_info().getGoods_price();
												// Tracks the add with the unit price parsed as a
												// double from whichever bean supplied the data.
												Analytics.trackAddCart(activity,goodsId, Double.valueOf(goods_price),quantity);
											} else if (altGoodsDetail != null){
												String goods_price = altGoodsDetail.getGoods_info().getGoods_price();
												Analytics.trackAddCart(activity,goodsId, Double.valueOf(goods_price),quantity);
											}
											// The cart count is refreshed only after a successful
											// add.
											refreshCartCount();
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(activity, "网络出错，请检查网络", Toast.LENGTH_SHORT).show();
							}
						}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> map = new HashMap<>();
								map.put("key", userKey);
								map.put("goods_id", goodsId);
								map.put("quantity", String.valueOf(quantity));
								return map;
							}
						};
						MyApplication.requestQueue.add(request);
						// The dialog closes as soon as the request is queued; the result arrives
						// later through the listeners above.
						dismiss();
					} else {
						ToastUtil.showToast("不能购买自己发布的商品");
					}
				}
				break;
		}
	}
	/*
	 *请求购物车商品数量并通知更新
	 */
	private void refreshCartCount() {
		// Asks for page 1 with up to 100 entries, so the count covers at most that first page.
		String url1 = "https://api.shop.example/mobile/index.php?act=member_cart&op=cart_list&key=" +
				userKey + "&curpage=1&page=" + "100";
		StringRequest request1 = new StringRequest(Request.Method.GET
				, url1,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// count is the number of cart entries, not the sum of their quantities,
						// and is 0 when the list is missing.
						List<CartListBean> cart_list = JsonParser.fromJson2(response, CartItem.class)
								.getDatas().getCart_list();
						int count = 0;
						if (cart_list != null) {
							count = cart_list.size();
						}
						EventCarNum eventCarNum = new EventCarNum(count);
						// Posted sticky so a subscriber that registers later still gets the latest
						// count.
						EventBus.getDefault().postSticky(eventCarNum);
					}
				}, new Response.ErrorListener() {
			// A failed refresh posts nothing, so the previous sticky count stays.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		MyApplication.requestQueue.add(request1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Fields survive dismiss, so the quantity is reset each time the dialog is shown; numText
		// exists because onCreate runs before the first onStart.
		quantity = 1;
		numText.setText("" + quantity);
	}
	
	public interface AddToCartListener {
	}
}
