/*
 * Shows the user's shopping cart loaded from the server and lets the user select items, see the
 * selected total, check out, move items to favorites or delete them. loadCartList fetches the list
 * with the stored user key; on its first success it builds two adapters over the same cartList
 * object, one per list view, and later loads refill that object in place. Selection changes arrive
 * as the "updateMy" EventBus string or as taps on the two select-all icons, and both paths end in
 * refreshTotal, which recomputes the price, the count and the button backgrounds. The edit button
 * swaps which list and which bottom layout are visible. Deletions change cartList only inside the
 * server's success callback, then post a sticky EventCarNum with the new size.
 */
package com.rentator.zhende.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hankkin.library.RefreshSwipeMenuListView;
import com.hankkin.library.b;
import com.hankkin.library.d;
import com.hankkin.library.e;
import com.rentator.zhende.MainActivity;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CartListAdapter;
import com.rentator.zhende.adapter.CartListAdapter2;
import com.rentator.zhende.analytics.Analytics;
import com.rentator.zhende.bean.CartItem;
import com.rentator.zhende.bean.CartListBean;
import com.rentator.zhende.bean.EventCarNum;
import com.rentator.zhende.bean.GoToHomeEvent;
import com.rentator.zhende.bean.OperationFailureBean;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.AlertDialogBuilder;
import com.rentator.zhende.view.LoadingDialogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 购物车界面
 */
public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener,RefreshSwipeMenuListView.b  {
	private RefreshSwipeMenuListView cartListView;    //购物车列表ListView
	private RefreshSwipeMenuListView successListView;//编辑状态下的购物车列表
	private RelativeLayout emptyLayout;                //空空荡荡  没有商品
	private Dialog loadingDialog;
	private CartItem cartItem;                        //购物车对象
	/**
	 * Null until the first successful load, after which both adapters are built on this same
	 * object; later loads clear and refill it rather than replacing the reference.
	 */
	private List<CartListBean> cartList;            //购物车商品数据
	private CartListAdapter cartAdapter;           //购物车数据适配器
	private CartListAdapter2 cartSuccessAdapter;           //购物车数据适配器

	private ImageView backButton;                    //返回键
	private TextView payButton;                        //去结算按钮
	private TextView editButton;                    //编辑键
	private TextView moveFavoriteButton;            //移入收藏按钮
	private TextView deleteButton;                    //删除按钮
	private TextView totalPriceText;                //总价
	private ImageView merchantIcon;                    //全选图标
	private ImageView editMerchantIcon;                //编辑状态下的全选图标
	private FrameLayout bottomBar;                        //底部条
	private RelativeLayout editDeleteLayout;        //  删除布局
	private RelativeLayout editPayLayout;        //  去支付布局

	/**
	 * Flipped only by the select-all icons; getPrice and the delete paths set the icons directly
	 * without touching this flag.
	 */
	private boolean allSelected;                    //商家是否全部选中
	private boolean editMode = true;                 //编辑模式（true：去结算布局在屏上，与首屏一致）
	private d menuCreator;                        //IOS菜单经纪人
	private boolean firstLoad = true;

	/**
	 * Reread from preferences on every loadCartList; the delete and favorite requests read it
	 * later, inside their getParams.
	 */
	private String userKey;

	private String sourcePage; //来源

	/**
	 * Must run before initListener and initData, which dereference the views found here; the
	 * EventBus registration is undone in onDestroy.
	 */
	@Override
	public void initView() {
		//注册eventbus
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_shoppingcar);
		emptyLayout = (RelativeLayout) findViewById(R.id.iv_empty);
		findViewById(R.id.bt_gohome).setOnClickListener(this);
		cartListView = (RefreshSwipeMenuListView) findViewById(R.id.lv_shop_item);
		successListView = (RefreshSwipeMenuListView) findViewById(R.id.lv_shop_item_success);
		backButton = (ImageView) findViewById(R.id.iv_back);    //返回
		payButton = (TextView) findViewById(R.id.tv_gopay);        //支付
		editButton = (TextView) findViewById(R.id.tv_edit);        //修改
		moveFavoriteButton = (TextView) findViewById(R.id.tv_move_Favorite);//移动到收藏
		deleteButton = (TextView) findViewById(R.id.tv_delete);//删除
		totalPriceText = (TextView) findViewById(R.id.tv_totalprice);            //总价
		merchantIcon = (ImageView) findViewById(R.id.iv_merchant);    //全选图标
		editMerchantIcon = (ImageView) findViewById(R.id.iv_edit_merchant);    //编辑状态下的全选图标
		editDeleteLayout = (RelativeLayout) findViewById(R.id.ll_edit_delete);
		editPayLayout = (RelativeLayout) findViewById(R.id.ll_edit_goPay);
		bottomBar = (FrameLayout) findViewById(R.id.fl_bottom);
	}

	@Override
	public void initListener() {
		cartListView.setOnRefreshListener(this);
		cartListView.setOnMenuItemClickListener(menuItemClickListener);
		successListView.setOnRefreshListener(this);
		successListView.setOnMenuItemClickListener(menuItemClickListener);
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		moveFavoriteButton.setOnClickListener(this);
		merchantIcon.setOnClickListener(this);
		editMerchantIcon.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Tapped positions are offset by one from cartList, so position 0 is ignored and
				// tapping position 3 opens the goods at cartList index 2.
				if (position==0) {
					//当position为0时,不会发生点击.
				}else {
					CartListBean goods = cartList.get(position-1);
					HashMap<String ,String> map = new HashMap<>();
					map.put("goodsId",goods.getGoods_id());
					MobclickAgent.onEvent(ShoppingCarActivity.this,"click58",map);

					// Stores the cart page as the "preseat" source under the "sensors" preferences
					// before the detail page is opened.
					SpUtils.putString(ShoppingCarActivity.this,"sensors","preseat","购物车");
					Intent intent=new Intent(ShoppingCarActivity.this, GoodsDetailActivity1.class);
					intent.putExtra("goods_id", goods.getGoods_id());
					intent.putExtra("referPage", "购物车页");
					startActivity(intent);
				}



			}

		});
	}

	@Override
	public void initData() {
		loadingDialog = LoadingDialogUtil.showLoading(this, "加载中...");
		totalPriceText.setText("¥0");
		payButton.setClickable(true);
		cartListView.setDivider(null);
		cartListView.setDividerHeight(0);
		cartListView.setListViewMode(0);
		successListView.setDivider(null);
		successListView.setDividerHeight(0);
		successListView.setListViewMode(0);

		// Read from the launching intent; nothing else in this class reads it.
		sourcePage = getIntent().getStringExtra("model_front_source");

		// Builds a single swipe-menu item, so index 0 is the only menu index the click listener
		// below has to handle.
		menuCreator = new d() {
			@Override
			public void a(b menu) {
				//IOS菜单item
				e openItem = new e(getApplicationContext());
				// 设置背景
				openItem.a(new ColorDrawable(getResources().getColor(R.color.del)));
				// 设置宽度
				openItem.c(dpToPx(80, ShoppingCarActivity.this));
				openItem.a("删除");
				openItem.a(16);//字体大小
				// 设置字体颜色
				openItem.b(Color.WHITE);
				// 添加
				menu.a(openItem);
			}
		};
		// The loading dialog shown above is dismissed in either callback of this request.
		loadCartList();
	}

	/**
	 * Shared by both list views; position is used directly as the index into cartList, unlike the
	 * row click handler above.
	 */
	RefreshSwipeMenuListView.a menuItemClickListener = new RefreshSwipeMenuListView.a() {
		@Override
		public void a(final int position, b menu, int index) {
			//index作用:当前菜单选项的索引。
			switch (index) {
				case 0:  //出现删除(IOS风格)
					// Captured as a final local so the anonymous request's getParams can still
					// read it when Volley builds the POST body.
					final String cartId = cartList.get(position).getCart_id();
					HashMap<String,String> map = new HashMap<>();
					map.put("购物车删除商品",cartId);
					MobclickAgent.onEvent(ShoppingCarActivity.this, "click61",map);

					Analytics.trackRemoveFromCart(ShoppingCarActivity.this, cartList.get(position).getGoods_id());
					//执行删除请求(传递一个购物车id)
					StringRequest request = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_cart&op=cart_del", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							//删除数据
							cartList.remove(position);
							if (cartList.size() == 0) {
								bottomBar.setVisibility(View.GONE);
								editButton.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							} else {
								bottomBar.setVisibility(View.VISIBLE);
								editButton.setVisibility(View.VISIBLE);
								emptyLayout.setVisibility(View.GONE);
							}
							//如果删除了item则清空选中、恢复至未选状态。
							for (int x = 0; x < cartList.size(); x++) {
								cartList.get(x).setSelect(false);
							}
							merchantIcon.setSelected(false);
							editMerchantIcon.setSelected(merchantIcon.isSelected());
							refreshTotal();
							//发送购物车数量的条目
							EventBus.getDefault().postSticky(new EventCarNum(cartList.size()));
							cartAdapter.notifyDataSetChanged();
							cartSuccessAdapter.notifyDataSetChanged();
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {


						}
					}) {
						@Override
						protected Map<String, String> getParams()    { // 提交的参数在这里添加
							Map<String, String> map = new HashMap<String, String>();
							map.put("key", userKey);
							map.put("cart_id", cartId);
							return map;
						}
					};
					MyApplication.requestQueue.add(request);
					break;
			}
		}
	};

	@Override
	public void b_() {
		// Reloads the cart after a one-second delay, then calls a() on both list views in the same
		// runnable.
		cartListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadCartList();
				cartListView.a();
				successListView.a();
			}
		}, 1000);
	}

	@Override
	public void c_() {
		cartListView.a();
		successListView.a();
	}

	/**
	 * 获取eventbus去计算价格
	 *
	 * EventBus定义:一种优化的观察者模式
	 *
	 * @param event
	 */
	@Subscribe
	public void getPrice(String event) {
		/*此方法用来判断选中项目。*/
		if (TextUtils.equals(event, "updateMy")) {
			/*获取库存充足的商品数量*/
			int j = 0;
			// Counts the rows whose quantity fits their stock, which are the only rows the
			// select-all action can select.
			for (int i = 0; i < cartList.size(); i++) {
				if (isStockEnough(cartList.get(i))) {
					j++;
				}
			}

			/*获取选中状态的商品数量*/
			int k = 0;
			for (CartListBean cartListBean : cartList) {
				if (cartListBean.isSelect()) {
					k++;
				}
			}

			/*判断逻辑:若满足库存的商品数量=选中状态商品数量 说明全部选中=真*/
			if (j == k) {
				merchantIcon.setSelected(true);
			} else {
				merchantIcon.setSelected(false);
			}

			/*同步两个按钮的状态*/
			editMerchantIcon.setSelected(merchantIcon.isSelected());
			refreshTotal();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* requestCode订单请求的code是1000,手机验证的请求code是1111,若在两个页面完成后
			符合请求code就刷新本页面.
		   */
		if (requestCode == 1000 || requestCode == 1111) {
			loadCartList();
		}
	}

	/**
	 * 判断是否充足库存
	 *
	 * @param bean 购物车属性
	 * @return 库存是否充足
	 */
	private boolean isStockEnough(CartListBean bean) {
		//这里的逻辑是：要购买的商品数不大于库存才可以.
		return bean.getGoods_num() <= Integer.valueOf(bean.getGoods_storage());
	}

	@Override
	public void onClick(View view) {
		// Before the first successful load no adapter exists, so every click here, including back,
		// does nothing.
		if (cartAdapter == null)
			return;

		@SuppressWarnings("unchecked")
		//用的是购物车中的商品列表
				List<CartListBean> items = cartAdapter.getCartList();
		switch (view.getId()) {
			case R.id.bt_gohome:
				//回到首页
				EventBus.getDefault().post(new GoToHomeEvent(0));
				startActivity(new Intent(this, MainActivity.class));
			case R.id.iv_back: //关闭购物车
				finish();
				break;
			case R.id.iv_merchant:
			case R.id.iv_edit_merchant:
			/*全选(两个按钮联动)*/
				if (cartList != null && cartList.size() > 0) {
					//先判断一下是否有库存充足的产品
					int x = 0;
					for (int i = 0; i < cartList.size(); i++) {
						if (isStockEnough(cartList.get(i))) {
							x++;
						}
					}

					if (x > 0) {
						MobclickAgent.onEvent(ShoppingCarActivity.this,"click109");

						/*异或:转换逻辑运算:若有2个操作数值一个是真,一个是假则返回真,否则返回假
						* 0^1=1  1^0=1  1^1=0 0^0=0    转换运算符 ^=
						*
						* 若原来是假就让它变成真,原来时真就变成假；
						* */
						allSelected ^= true;

						/*库存充足的商品设置为全选状态*/
						for (int i = 0; i < cartList.size(); i++) {
							if (isStockEnough(cartList.get(i))) {
								cartList.get(i).setSelect(allSelected);
							}
						}
						/*根据全选状态设置图标的选中状态*/
						if (allSelected) {
							merchantIcon.setSelected(true);
						} else {
							merchantIcon.setSelected(false);
						}
						editMerchantIcon.setSelected(merchantIcon.isSelected());

						cartAdapter.notifyDataSetChanged();
						cartSuccessAdapter.notifyDataSetChanged();
						refreshTotal();
					}
				}
				break;
			case R.id.tv_edit://修改
				MobclickAgent.onEvent(ShoppingCarActivity.this,"click59");


				// editMode true means the pay layout and cartListView are on screen; this branch
				// runs when the delete layout is showing and swaps back.
				if (!editMode) {//显示去结算布局
					editButton.setText("编辑");
					editDeleteLayout.setVisibility(View.INVISIBLE);        //删除布局改为不可见
					editPayLayout.setVisibility(View.VISIBLE);            //去结算布局改为可见
					cartListView.setVisibility(View.VISIBLE);
					successListView.setVisibility(View.INVISIBLE);
					cartAdapter.notifyDataSetChanged();
					cartSuccessAdapter.notifyDataSetChanged();
					refreshTotal();
					editMode = true;
				} else {//显示删除布局
					editButton.setText("完成");
					editDeleteLayout.setVisibility(View.VISIBLE);        //删除布局改为可见
					editPayLayout.setVisibility(View.INVISIBLE);        //去结算布局改为不可见
					cartListView.setVisibility(View.INVISIBLE);
					successListView.setVisibility(View.VISIBLE);
					cartAdapter.notifyDataSetChanged();
					cartSuccessAdapter.notifyDataSetChanged();
					refreshTotal();
					editMode = false;
				}
				break;
			case R.id.tv_gopay://去结算
				String member_mobile = SpUtils.getString2(this,"user","member_mobile");
				/*未绑定手机号时跳转到绑定手机页面*/
				if (TextUtils.isEmpty(member_mobile)) {
					startActivityForResult(new Intent(this, BoundMobileActivity.class), 1111);
					overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				} else {
					/*拼接选中商品的购物车id和数量*/
					StringBuilder components = new StringBuilder("");
					for (CartListBean bean : items) {
						if (bean.isSelect()) {
							components.append(bean.getCart_id()).append("|").append(bean.getGoods_num()).append(",");
						}
					}
					if (!TextUtils.isEmpty(components.toString())) {

						HashMap<String,String> map = new HashMap<>();
						map.put("购物车结算",components.toString());
						MobclickAgent.onEvent(ShoppingCarActivity.this, "click62",map);
						Intent intent = new Intent(this, OrderConfirmActivity.class);
						intent.putExtra("preseat","购物车");
						// Drops the trailing comma, so the order page receives "12|2,15|1".
						intent.putExtra("cart", components.substring(0, components.lastIndexOf(",")));
						intent.putExtra("referPage","购物车页");
						startActivityForResult(intent, 1000);
					}
				}
				break;
			case R.id.tv_move_Favorite://移入收藏
				if (items != null) {
					moveToFavorites(items);
				}
				break;
			case R.id.tv_delete://删除选中项目
				// This goods-id string only checks that at least one row is selected;
				// deleteSelected builds its own list of cart ids.
				StringBuilder cartIds = new StringBuilder("");
				for (CartListBean cartListBean : items) {
					if (cartListBean.isSelect()) {
						cartIds
								.append(cartListBean.getGoods_id())
								.append(",");

					}
				}

				if (TextUtils.isEmpty(cartIds.toString()))
					return;
				new AlertDialogBuilder(this)
						.builder()
						.setMessage("确认要删除所选商品吗？")
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Receives the adapter's list; the request is sent only after the
								// dialog is confirmed.
								deleteSelected(items);
								// 删除操作
							}
						})
						.setButtonColors(Color.parseColor("#1B86FD"), Color.parseColor("#0D80FE"))
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
						.setCancelable(false)
						.show();

				break;
		}
	}

	/**
	 * 移入收藏
	 *
	 * @param items 购物车列表
	 * */
	private void moveToFavorites(List<CartListBean> items) {
		//商品ID的拼接
		StringBuilder sb = new StringBuilder();
		String goods_id="";
		// Joins every selected goods id with a trailing comma, for example "7,9,", and sends the
		// string as is; goods_id ends up holding the last selected id.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isSelect()) {
				goods_id = items.get(i).getGoods_id();
				sb.append(goods_id).append(",");
			}
		}

		//统计
		HashMap<String,String> map = new HashMap<>();
		map.put("移动到收藏夹",sb.toString());
		MobclickAgent.onEvent(ShoppingCarActivity.this, "click60",map);

		if (TextUtils.isEmpty(sb.toString())) {

		} else {
			final String s = sb.toString();
			final String lastGoodsId = goods_id;
			//添加到收藏
			StringRequest request = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_favorites&op=favorites_add", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					ToastUtil.showToast("添加到收藏夹成功");
                    // Only the last selected goods id is passed to the favorite tracking call,
                    // even when several were added.
                    Analytics.trackAddFavorite(ShoppingCarActivity.this,lastGoodsId);
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showToast("添加到收藏夹失败");

				}
			}) {
				@Override
				protected Map<String, String> getParams()    { // 提交的参数在这里添加
					Map<String, String> map = new HashMap<String, String>();
					map.put("key", userKey);
					map.put("goods_id", s);
					return map;
				}
			};
			MyApplication.requestQueue.add(request);
		}
	}

	//删除操作
	private void deleteSelected(final List<CartListBean> items) {
		if (items == null)
			return;
		// Keeps the selected beans themselves so the success handler can remove exactly those rows
		// with removeAll.
		final List<CartListBean> mys = new ArrayList<>();
		StringBuilder cartIds = new StringBuilder("");
		for (CartListBean cartListBean : items) {
			if (cartListBean.isSelect()) {
				String cart_id = cartListBean.getCart_id();
				cartIds.append(cart_id).append(",");
				mys.add(cartListBean);
                // Tracked for each selected row before the request is sent, whether or not the
                // server deletion succeeds.
                Analytics.trackRemoveFromCart(this, cartListBean.getGoods_id());
			}
		}

		// Comma-joined cart ids with a trailing comma, for example "12,15,".
		final String s = cartIds.toString();
		//执行删除请求
		StringRequest request = new StringRequest(Request.Method.POST, "https://apiv1.shop.example/mobile/index.php?act=member_cart&op=cart_del", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.showToast("删除成功");
				cartList.removeAll(mys);
				if (cartList.size() == 0) {
					bottomBar.setVisibility(View.GONE);
					editButton.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					bottomBar.setVisibility(View.VISIBLE);
					editButton.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
				}
				// The removed rows were the selected ones, so the select-all icons are cleared and
				// the total falls back to what is still selected.
				merchantIcon.setSelected(false);
				editMerchantIcon.setSelected(merchantIcon.isSelected());
				refreshTotal();
				cartAdapter.notifyDataSetChanged();
				cartSuccessAdapter.notifyDataSetChanged();
				EventBus.getDefault().postSticky(new EventCarNum(cartList.size()));
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast("删除失败");

			}
		}) {
			@Override
			protected Map<String, String> getParams()    { // 提交的参数在这里添加
				Map<String, String> map = new HashMap<String, String>();
				map.put("key", userKey);
				map.put("cart_id", s);
				return map;
			}
		};
		MyApplication.requestQueue.add(request);
	}

	/**
	 * 加载购物车列表
	 */
	private void loadCartList() {
		//从share中取出key值
		userKey = SpUtils.getString2(this, "user", "key");
		// The key goes into the query string, and a single fixed page of at most 100 rows is
		// requested.
		StringRequest request = new StringRequest(Request.Method.GET, "https://apiv1.shop.example/mobile/index.php?act=member_cart&op=cart_list&key=" + userKey + "&curpage=1&page=100", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The response can arrive after the activity is destroyed; touching its views then
				// is skipped.
				if (ShoppingCarActivity.this == null || ShoppingCarActivity.this.isDestroyed())
					return;
				if (loadingDialog != null) {
					LoadingDialogUtil.dismissLoading(loadingDialog);
				}
				// Any response containing the text "error" is parsed as a failure body, and the
				// empty-cart layout is shown.
				if (response.contains("error")) {
					OperationFailureBean o = JsonParser.fromJson2(response,OperationFailureBean.class);
					ToastUtil.showToast(o.getDatas().getError());
					bottomBar.setVisibility(View.GONE);
					editButton.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					cartItem = JsonParser.fromJson2(response,CartItem.class);
					// Shadows the field, so the field is only changed through the explicit
					// ShoppingCarActivity.this references below.
					List<CartListBean> cartList = cartItem.getDatas().getCart_list();
					//发送购物车数量
					if (cartList != null) {

						int cartSize = cartList.size();
						EventBus.getDefault().postSticky(new EventCarNum(cartSize));
					}
					// A missing list becomes empty, so the code below and the adapters never see
					// null.
					if (cartList == null) {
						cartList = new ArrayList<>();
					}
					// Adapters already hold the field's list, so it is refilled in place;
					// replacing the reference would leave both adapters showing the old data.
					if (cartAdapter != null) {
						//当已经有了集合。要将数据刷新并且联动适配器
						ShoppingCarActivity.this.cartList.clear();
						ShoppingCarActivity.this.cartList.addAll(cartList);
						cartAdapter.notifyDataSetChanged();
						cartSuccessAdapter.notifyDataSetChanged();
						merchantIcon.setSelected(false);
						editMerchantIcon.setSelected(merchantIcon.isSelected());
						refreshTotal();
					} else {
						// First load: the field takes the parsed list, and both adapters and swipe
						// menus are attached to it.
						ShoppingCarActivity.this.cartList = cartList;
						if (ShoppingCarActivity.this.cartList.size() == 0) {
							bottomBar.setVisibility(View.GONE);
							editButton.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						} else {
							bottomBar.setVisibility(View.VISIBLE);
							editButton.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);
						}
						cartListView.setMenuCreator(menuCreator);
						cartAdapter = new CartListAdapter(ShoppingCarActivity.this, ShoppingCarActivity.this.cartList);
						cartListView.setAdapter(cartAdapter);
						successListView.setMenuCreator(menuCreator);
						cartSuccessAdapter = new CartListAdapter2(ShoppingCarActivity.this, ShoppingCarActivity.this.cartList);
						successListView.setAdapter(cartSuccessAdapter);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Dismisses the loading dialog so it does not stay on screen after a failed
				// request.
				LoadingDialogUtil.dismissLoading(loadingDialog);
				ToastUtil.showToast("对不起 网络错误  请检查网络");

			}
		});
		MyApplication.requestQueue.add(request);
	}

	/**
	 * 整体统计价格
	 */
	private void refreshTotal() {
		double total = 0.00;
		// Sums the list returned by cartAdapter; this assumes an adapter exists, which every
		// caller ensures by running after the first load.
		List<CartListBean> cartList = cartAdapter.getCartList();
		int count = 0;
		for (CartListBean property : cartList) {
			if (property.isSelect()) {
				total += (double) property.getGoods_num() * Double.valueOf(property.getGoods_price());
				count++;
			}
		}
		// The total is cast to int, so the fraction is dropped: 2 × "19.9" + 1 × "5.5" = 45.3,
		// shown as "¥45".
		totalPriceText.setText("¥" + (int) total);
		payButton.setText("去结算(" + count + ")");

		updateButtons(total);
	}

	/**
	 * 刷新按钮
	 * 背景色
	 *
	 * @param total 总金额
	 */
	private void updateButtons(double total) {
		//先拿到背景色
		Drawable enabled = getResources().getDrawable(R.drawable.btn_bg_nor); //先拿到可点击的背景色
		Drawable disabled = getResources().getDrawable(R.drawable.btn_bg_dis);//不可点击的背景色
		// A zero total, either nothing selected or only zero-priced rows selected, greys all three
		// buttons; only their backgrounds change, not whether they can be clicked.
		if (total == 0) {
			payButton.setBackgroundColor(Color.parseColor("#c4c8c8"));
			moveFavoriteButton.setBackground(disabled);
			deleteButton.setBackground(disabled);
		} else {
			payButton.setBackgroundColor(Color.parseColor("#dab35f"));
			moveFavoriteButton.setBackground(enabled);
			deleteButton.setBackground(enabled);
		}
	}

	/**
	 * 将dp值转换为px值
	 * 因为IOS菜单尺寸需要转型
	 *
	 * @param dp      尺寸
	 * @param context 上下文
	 * @return 尺寸px
	 */
	public int dpToPx(int dp, Context context) {
		// Scales by the screen density; 80 dp at density 2.0 gives 160 px, and the int cast drops
		// any fraction.
		float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				context.getResources().getDisplayMetrics()
		);
		return (int) px;
	}

	/**
	 * 取消注册eventbus
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initView, so getPrice is no longer delivered to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
