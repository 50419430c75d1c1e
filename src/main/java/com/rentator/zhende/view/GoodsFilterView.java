/*
 * Shows a two-column goods list with a header row and an in-list tab row for brand, category, sort
 * and filter, plus a floating copy of that tab bar that appears once the header scrolls off.
 * createView must run before anything else, because it finds the views, builds tabBeans and the
 * four popups, and wires the recycler. setHomeData then picks listUrl and the base query
 * parameters and fires the first load. Selection callbacks from the floating bar (onClick) and
 * from the adapter's tab row edit requestParams, adjust tabBeans, reset pageNumber to 1 and call
 * loadGoods, while pull-up paging goes through loadMoreGoods with the next page.
 */
package com.rentator.zhende.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.GoodsListAdapter2;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.GoodsListBean;
import com.rentator.zhende.bean.GuanFangZhiFaTabBean;
import com.rentator.zhende.bean.HomeBean2;
import com.rentator.zhende.bean.ResultData;
import com.rentator.zhende.bean.SearchResultBean1;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.popup.BrandPopupWindow;
import com.rentator.zhende.ui.popup.ClassPopupWindow;
import com.rentator.zhende.ui.popup.FilterPopup;
import com.rentator.zhende.ui.popup.PopupListDialog;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.LogUtil;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.rentator.zhende.view.base.BaseTabPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the listener for its own views, the adapter's tab row, all four popups and the refresh
 * layout, so every user action on this page comes back into one of the methods below.
 */
public class GoodsFilterView extends BaseTabPage implements View.OnClickListener,
		GoodsListAdapter2.FilterListener, BrandPopupWindow.OnBrandSelectListener,
		ClassPopupWindow.OnClassSelectListener, FilterPopup.OnFilterConfirmListener, PopupListDialog.PopupListListener,
		com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener {

	private SmartRefreshLayout refreshLayout;
	private ClassicsFooter refreshFooter;
	private RecyclerView recyclerView;
	private LinearLayout tabLayout;
	private ImageView ivToTop;
	private LinearLayout brandLayout, categoryLayout, orderLayout, chooseLayout;
	private TextView tvBrand, tvCategory, tvOrder;
	private ImageView ivBrandClose, ivCategoryClose, ivOrderClose;
	private GoodsListAdapter2 goodsAdapter;
	private BrandPopupWindow brandPopup;
	private ClassPopupWindow categoryPopup;
	private PopupListDialog orderPopup;
	private FilterPopup filterPopup;
	/**
	 * Each constant is both the index of its popup in popups (they are added in this order in
	 * initViews) and the option passed to loadFilterOptions, so dismissPopupsExcept depends on
	 * that add order.
	 */
	private final int TYPE_BRAND = 0, TYPE_CATEGORY = 1, TYPE_ORDER = 2, TYPE_FILTER = 3;
	private Activity activity;
	private GridLayoutManager gridLayoutManager;
	/**
	 * Written by the scroll listener and read by onVisibleChanged, so the to-top button rule uses
	 * the last position seen while scrolling.
	 */
	private int firstVisiblePosition;
	private LinkedList<GuanFangZhiFaTabBean> tabBeans;

	private RequestQueue requestQueue = null;
	private ProgressBar progressBar;
	/**
	 * Query parameters for the goods list, kept across requests, so each selection only changes
	 * its own keys; "curpage", "page" and "key" are rewritten on every load, and "shaixuan" holds
	 * a ready-made URL fragment that is appended to the list URL.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	private HomeBean2 homeBean;
	private ResultData<SearchResultBean1> searchResult;
	private String listUrl;
	/**
	 * Current page; selections and refresh reset it to 1, and onLoadmore increments it before
	 * requesting.
	 */
	private int pageNumber = 1;
	private View rootView;
	private Dialog loadingDialog;
	private BrandAndCategoryBean brandAndCategoryBean;
	/**
	 * Brand groups rebuilt on each brand/category option response, one map per initial letter with
	 * "title" and "data" keys (see addFilterGroup).
	 */
	private ArrayList<Map<String, Object>> filterGroups = new ArrayList<Map<String, Object>>();
	/**
	 * Ids used to build the option URL in loadFilterOptions, where "0" means nothing is chosen;
	 * requestParams uses "" for the same state in the list request.
	 */
	private Map<String, String> selectedIds = new HashMap<String, String>();
	/**
	 * Order must match the TYPE_ constants, because dismissPopupsExcept compares the list index
	 * with the type.
	 */
	private ArrayList<PopupWindow> popups = new ArrayList<PopupWindow>();
	private int goodsCount = 0;//商品数量，用于控制是否显示tabLayout

	/**
	 * Only stores the arguments; no view exists until createView is called.
	 */
	public GoodsFilterView(Activity activity, RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
		this.activity = activity;
	}

	/**
	 * Called once from createView; the progress bar stays visible and the list hidden until the
	 * first list response arrives.
	 */
	private void initViews(View rootView) {

		refreshLayout = (SmartRefreshLayout) rootView
				.findViewById(R.id.refreshLayout);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.tablayout_agfzf);
		brandLayout = (LinearLayout) rootView.findViewById(R.id.ll_brand);
		categoryLayout = (LinearLayout) rootView.findViewById(R.id.ll_category);
		orderLayout = (LinearLayout) rootView.findViewById(R.id.ll_order);
		chooseLayout = (LinearLayout) rootView.findViewById(R.id.ll_choose);
		tvBrand = (TextView) rootView.findViewById(R.id.tv_pinPai);
		tvCategory = (TextView) rootView.findViewById(R.id.tv_pinLei);
		tvOrder = (TextView) rootView.findViewById(R.id.tv_paiXu);
		ivBrandClose = (ImageView) rootView.findViewById(R.id.iv_brandClose);
		ivCategoryClose = (ImageView) rootView.findViewById(R.id.iv_categoryClose);
		ivOrderClose = (ImageView) rootView.findViewById(R.id.iv_orderClose);
		ivToTop = (ImageView) rootView.findViewById(R.id.iv_to_top);
		ivToTop.setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.contentLoadingProgress);
		progressBar.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.INVISIBLE);

		//默认全部
		selectedIds.put("gc_id", "0");
		selectedIds.put("brand_id", "0");

		// tabBeans must exist before any response or click handler touches indexes 0 to 2.
		initTabs();
		brandPopup = new BrandPopupWindow(activity);
		categoryPopup = new ClassPopupWindow(activity);
		orderPopup = new PopupListDialog(activity);
		filterPopup = new FilterPopup(activity);
		// The popups list order (brand, category, order, filter) equals TYPE_BRAND..TYPE_FILTER,
		// which dismissPopupsExcept relies on.
		popups.add(brandPopup);
		popups.add(categoryPopup);
		popups.add(orderPopup);
		popups.add(filterPopup);
		brandPopup.setOnBrandSelectListener(this);
		categoryPopup.setOnClassSelectListener(this);
		orderPopup.setListener(this);
		filterPopup.setListener(this);
		
		brandLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		chooseLayout.setOnClickListener(this);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			//当你滑动屏幕时，newState = 1；
			//当你松开屏幕，继续滑动时，newState = 2；
			//当你松开屏幕，自然停止时，newState = 0。
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LogUtil.logError("newState", newState + "");
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LogUtil.logError("dy", dy + "");
				GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
				// The adapter puts a header at position 0 and the tab row at position 1, so a
				// first visible position of 1 or more means the in-list tab row has scrolled up to
				// or past the top.
				firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();

				//滑过头部后显示悬浮的筛选栏
				if (firstVisiblePosition >= 1 ) {
						tabLayout.setVisibility(View.VISIBLE);

				} else {
					tabLayout.setVisibility(View.GONE);
				}

				// The to-top button appears from position 7 on; for example, at position 6 it
				// stays hidden.
				if (firstVisiblePosition >= 7) {
					ivToTop.setVisibility(View.VISIBLE);
				} else {
					ivToTop.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Only indexes 0 to 2 (brand, category, order) are drawn here; index 3 has no floating-bar
	 * text, so the switch skips it. A selected tab shows its close icon and the highlight colour,
	 * and an unselected one shows the plain colour with no icon.
	 */
	private void updateTabs(LinkedList<GuanFangZhiFaTabBean> tabBeans) {
		for(int i=0; i<tabBeans.size(); i++) {
			GuanFangZhiFaTabBean tabBean = tabBeans.get(i);
			switch (i) {
				case 0:
					tvBrand.setText(tabBean.title);
					if(tabBean.isSelected) {
						ivBrandClose.setVisibility(View.VISIBLE);
						tvBrand.setTextColor(Color.parseColor("#dab35f"));
					} else {
						ivBrandClose.setVisibility(View.GONE);
						tvBrand.setTextColor(Color.parseColor("#3c3c3c"));
					}
					break;
				case 1:
					tvCategory.setText(tabBean.title);
					if(tabBean.isSelected) {
						ivCategoryClose.setVisibility(View.VISIBLE);
						tvCategory.setTextColor(Color.parseColor("#dab35f"));
					} else {
						ivCategoryClose.setVisibility(View.GONE);
						tvCategory.setTextColor(Color.parseColor("#3c3c3c"));
					}

					break;
				case 2:
					tvOrder.setText(tabBean.title);
					if(tabBean.isSelected) {
						ivOrderClose.setVisibility(View.VISIBLE);
						tvOrder.setTextColor(Color.parseColor("#dab35f"));
					} else {
						ivOrderClose.setVisibility(View.GONE);
						tvOrder.setTextColor(Color.parseColor("#3c3c3c"));
					}

					break;
			}

		}

	}

	/**
	 * isRefresh false shows a loading dialog for user-triggered reloads, while the initial load
	 * and pull-to-refresh pass true and rely on the progress bar or refresh header instead. The
	 * response replaces the whole adapter list, so this is only used for page i starting a new
	 * result set.
	 */
	private void loadGoods(boolean isRefresh, int i) {
		if(!isRefresh) {
			loadingDialog = LoadingDialogUtil.show(activity, "加载中...");
		}

		String key = SpUtils.getString2(activity, "user", "key");
		String shaixuan = requestParams.get("shaixuan");
		// no_sellout=1 is always added, then any filter fragment from buildFilterParams, e.g.
		// listUrl + "&no_sellout=1&is_self=1&goods_quality=90".
		String listUrlx = listUrl+"&no_sellout=1";
		if(!TextUtils.isEmpty(shaixuan)) {
			listUrlx += shaixuan;
		}
		// Page size is fixed at 30 per request, with curpage selecting which page.
		requestParams.put("curpage", i + "");
		requestParams.put("page", "30");
		requestParams.put("key", key);
		ApiRequest apiRequest = new ApiRequest(Request.Method.GET, listUrlx,
			requestParams,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// UI is restored before the error check so the spinner and refresh header
						// never stay stuck when the body contains "error".
						progressBar.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						refreshLayout.finishRefresh();
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Any occurrence of "error" in the body, even inside goods data, aborts
						// without touching the list.
						if (response.toString().contains("error"))
							return;
						searchResult = JsonParser.parseResult(response.toString(), SearchResultBean1.class);
						if (searchResult != null && searchResult.getDatas() != null && searchResult.getDatas().goods_list != null) {
							SearchResultBean1 resultBean1 = searchResult.getDatas();
							List<GoodsListBean> goodsItems = resultBean1.goods_list;
							// Counts only real goods, before the two placeholder rows are
							// inserted; fewer than 3 hides the floating bar because the list is
							// too short to scroll it into use.
							goodsCount = goodsItems.size();//商品数量，用于控制是否显示tabLayout
							if(goodsItems.size() < 3) {
								tabLayout.setVisibility(View.GONE);
							}

							// Inserting the tab row at 0 and then an empty item at 0 leaves the
							// header at position 0 and the tab row at position 1, which the scroll
							// listener, scrollToItem(1) and the to-top button all assume.
							GoodsListBean tabItem = new GoodsListBean();
							// The adapter row gets the same tabBeans list, not a copy, so later
							// changes to tab titles and selection show up in the in-list row on
							// its next bind.
							tabItem.titleTabs = tabBeans;
							goodsItems.add(0, tabItem);
							goodsItems.add(0, new GoodsListBean());
							goodsAdapter.setGoodsList(goodsItems);
							if(homeBean != null && homeBean.data != null) {
								goodsAdapter.setHeaderImageUrl(homeBean.data.image);
							}
							goodsAdapter.notifyDataSetChanged();

							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}

							// When the server reports a matched brand or class, the tab takes the
							// first match as its title and is marked selected, so the bar reflects
							// filters the server applied.
							if(resultBean1.match_brand != null && resultBean1.match_brand.size() > 0) {
								tabBeans.get(0).isSelected = true;
								tabBeans.get(0).title = resultBean1.match_brand.get(0);
							}

							if(resultBean1.match_class != null && resultBean1.match_class.size() > 0) {
								tabBeans.get(1).isSelected = true;
								tabBeans.get(1).title = resultBean1.match_class.get(0);
							}
							updateTabs(tabBeans);

						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast("对不起 网络错误  请检查网络");
						refreshLayout.finishRefresh();
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});

		// 30 second timeout with no retries and no backoff, so a failed list request reports the
		// network error right away.
		apiRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
		MyApplication.requestQueue.add(apiRequest);

	}

	/**
	 * Turns the comma-separated answer from the filter popup into query fragments by position: 0
	 * self-run shop, 1 quality grade, 2 price range, 3 renqun. Empty or unknown labels add
	 * nothing. For example "自营商品,A级,,男性" gives "&is_self=1&goods_quality=90&renqun=1".
	 */
	private String buildFilterParams(String shaixuan) {
		// String.split drops trailing empty fields, so ",A级,," has length 2 and the price and
		// renqun checks are skipped by the length tests.
		String[] split1 = shaixuan.split(",");
		int length = split1.length;
		StringBuilder stringBuilder = new StringBuilder();
		if (length >= 1) {
			String ownShop = split1[0];
			if(!TextUtils.isEmpty(ownShop)) {
				String result = "";
				if (ownShop.equals("自营商品")) {
					result = "&is_self=1";
				}
				stringBuilder.append(result);
			}

		}
		// Each grade label maps to a fixed goods_quality number from 100 down to 60.
		if (length >= 2) {
			String qiEnum = split1[1];
			if(!TextUtils.isEmpty(qiEnum)) {
				String result1 = "";
				if (qiEnum.equals("未使用")) {
					result1 = "&goods_quality=100";
					stringBuilder.append(result1);
				} else if (qiEnum.equals("A级")) {
					result1 = "&goods_quality=90";
					stringBuilder.append(result1);
				} else if (qiEnum.equals("AB级")) {
					result1 = "&goods_quality=85";
					stringBuilder.append(result1);
				} else if (qiEnum.equals("B级")) {
					result1 = "&goods_quality=80";
					stringBuilder.append(result1);
				} else if (qiEnum.equals("C级")) {
					result1 = "&goods_quality=70";
					stringBuilder.append(result1);
				} else if (qiEnum.equals("D级")) {
					result1 = "&goods_quality=60";
					stringBuilder.append(result1);
				}
			}
		}
		// Price labels map to inclusive min_price/max_price pairs, such as "1001-3000" to 1001 and
		// 3000.
		if (length >= 3) {
			String price = split1[2];
			if(!TextUtils.isEmpty(price)) {
				String result = "";
				if (price.equals("0-1000")) {
					result = "&min_price=0&max_price=1000";
					stringBuilder.append(result);
				} else if (price.equals("1001-3000")) {
					result = "&min_price=1001&max_price=3000";
					stringBuilder.append(result);
				} else if (price.equals("3001-5000")) {
					result = "&min_price=3001&max_price=5000";
					stringBuilder.append(result);
				} else if (price.equals("5001-10000")) {
					result = "&min_price=5001&max_price=10000";
					stringBuilder.append(result);
				} else if (price.equals("10001-100000")) {
					result = "&min_price=10001&max_price=100000";
					stringBuilder.append(result);
				} else if (price.equals("100000以上")) {
					// The open-ended top band is sent with a fixed upper bound of 1000000.
					result = "&min_price=100001&max_price=1000000";
					stringBuilder.append(result);
				}
			}
		}
		// "全部" still sends renqun=0 rather than leaving the key out.
		if (length >= 4) {
			String renQun = split1[3];
			if(!TextUtils.isEmpty(renQun)) {
				String result = "";
				if (renQun.equals("男性")) {
					result = "&renqun=1";
					stringBuilder.append(result);
				} else if (renQun.equals("女性")) {
					result = "&renqun=2";
					stringBuilder.append(result);
				} else if (renQun.equals("中性")) {
					result = "&renqun=3";
					stringBuilder.append(result);
				} else if (renQun.equals("全部")) {
					result = "&renqun=0";
					stringBuilder.append(result);
				}
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Scrolls so the item at the given adapter position sits at the top, using its offset from the
	 * first visible child; if that item is not laid out on screen, getChildAt returns null and
	 * nothing moves.
	 */
	private void scrollToItem(int position) {
		int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
		if (recyclerView.getChildAt(position - firstVisibleItemPosition) != null) {
			int top = recyclerView.getChildAt(position
					- firstVisibleItemPosition).getTop();
			recyclerView.scrollBy(0, top);
		}
	}


	/**
	 * Must run after initViews, because it reads refreshLayout and gives gridLayoutManager to
	 * scrollToItem and the to-top button.
	 */
	private void setupRecycler() {
		refreshLayout.a(this);
		refreshLayout.c(false);

		refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
		refreshFooter.a(SpinnerStyle.FixedBehind);

		goodsAdapter = new GoodsListAdapter2(activity);
		gridLayoutManager = new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(goodsAdapter);
		goodsAdapter.setFilterListener(this);
	}

	/**
	 * Appends the next page to the current list, using the same URL and parameter rules as
	 * loadGoods but with no dialog and no placeholder rows.
	 */
	private void loadMoreGoods(int i) {
		String key = SpUtils.getString2(activity, "user", "key");
		String shaixuan = requestParams.get("shaixuan");
		String listUrlx = listUrl+"&no_sellout=1";
		if(!TextUtils.isEmpty(shaixuan)) {
			listUrlx += shaixuan;
		}
		requestParams.put("curpage", i + "");
		requestParams.put("page", "30");
		requestParams.put("key", key);
		ApiRequest apiRequest = new ApiRequest(Request.Method.GET, listUrlx,
				requestParams,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						refreshLayout.finishLoadmore();
						if (response.toString().contains("error"))
							return;

						ResultData<SearchResultBean1> resultData = JsonParser.parseResult(response.toString(), SearchResultBean1.class);
						if (resultData != null) {
							// When hasmore is false no further page follows, but pageNumber keeps its
							// incremented value.
							if (resultData.getDatas() != null && resultData.getDatas().goods_list != null) {
								SearchResultBean1 resultBean1 = resultData.getDatas();
								List<GoodsListBean> goodsItems = resultBean1.goods_list;
								// Adds to the running total so the goodsCount < 3 checks consider
								// every page loaded so far.
								goodsCount = goodsCount + goodsItems.size();
								goodsAdapter.addGoods(goodsItems);
								goodsAdapter.notifyDataSetChanged();
							}
							if(!resultData.hasmore) {
								ToastUtil.showToast("没有更多数据了");
							}
						}

					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast("对不起 网络错误  请检查网络");
						refreshLayout.finishLoadmore();
					}
				});

		apiRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
		MyApplication.requestQueue.add(apiRequest);

	}

	/**
	 * The popup is shown first with its old content and filled in when the response arrives. The
	 * brand request narrows by the chosen class and the category request by the chosen brand, so
	 * each list shows only options that still have goods.
	 */
	private void loadFilterOptions(final int option) {

		if (option == TYPE_BRAND)
			brandPopup.showAsDropDown(tabLayout);
		if (option == TYPE_CATEGORY)
			categoryPopup.showAsDropDown(tabLayout);

		String classId = selectedIds.get("gc_id");
		String brandId = selectedIds.get("brand_id");
		String urlx = "https://api.store.example/mobile/index.php?act=goods_class&op=has_goods_new&no_sellout=1&official=1";
		// Strips any spaces from the assembled URL before parameters are appended.
		urlx = urlx.replaceAll(" ", "");
		// With no class chosen the brand id is forced to 0; for example gc_id "0" and brand_id
		// "12" still send brand_id=0.
		if(option == TYPE_BRAND) {
			urlx += ("&gc_id=" + classId);
			if (classId.equals("0")) {
				urlx = (urlx + "&brand_id=0");
			} else {
				urlx = (urlx + ("&brand_id=" + brandId));
			}
		}
		// With no brand chosen the class id is forced to 0, mirroring the brand case above.
		if(option == TYPE_CATEGORY) {
			urlx += ("&brand_id=" + brandId);
			if (!brandId.equals("0")) {
				urlx = (urlx + ("&gc_id=" + classId));
			} else {
				urlx = (urlx + ("&gc_id=" + 0));
			}
		}

		StringRequest myReq = new StringRequest(Request.Method.GET,
				urlx,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						brandAndCategoryBean = JsonParser.fromJson2(response, BrandAndCategoryBean.class);
						if (brandAndCategoryBean != null) {
							BrandAndCategoryBean.DatasBean datasBean = brandAndCategoryBean.getDatas();
							BrandAndCategoryBean.DatasBean.BrandListBean brandListBean = datasBean.getBrand_list();
							// Cleared before regrouping so repeated opens do not stack groups from
							// earlier responses.
							filterGroups.clear();
							//按首字母字段分组收集品牌
							Field f[] = brandListBean.getClass().getDeclaredFields(); //取得所有字段
							for (int i = 0; i < f.length; i++) {
								String name = f[i].getName();//字段名

								if("A".equals(name) && brandListBean.getA() != null) {
									addFilterGroup(name, brandListBean.getA());
								}
								if("B".equals(name) && brandListBean.getB() != null) {
									addFilterGroup(name, brandListBean.getB());
								}
								if("C".equals(name) && brandListBean.getC() != null) {
									addFilterGroup(name, brandListBean.getC());
								}
								if("D".equals(name) && brandListBean.getD() != null) {
									addFilterGroup(name, brandListBean.getD());
								}
								if("E".equals(name) && brandListBean.getE() != null) {
									addFilterGroup(name, brandListBean.getE());
								}
								if("F".equals(name) && brandListBean.getF() != null) {
									addFilterGroup(name, brandListBean.getF());
								}
								if("G".equals(name) && brandListBean.getG() != null) {
									addFilterGroup(name, brandListBean.getG());
								}
								if("H".equals(name) && brandListBean.getH() != null) {
									addFilterGroup(name, brandListBean.getH());
								}
								if("I".equals(name) && brandListBean.getI() != null) {
									addFilterGroup(name, brandListBean.getI());
								}
								if("J".equals(name) && brandListBean.getJ() != null) {
									addFilterGroup(name, brandListBean.getJ());
								}
								if("K".equals(name) && brandListBean.getK() != null) {
									addFilterGroup(name, brandListBean.getK());
								}
								if("L".equals(name) && brandListBean.getL() != null) {
									addFilterGroup(name, brandListBean.getL());
								}
								if("M".equals(name) && brandListBean.getM() != null) {
									addFilterGroup(name, brandListBean.getM());
								}
								if("N".equals(name) && brandListBean.getN() != null) {
									addFilterGroup(name, brandListBean.getN());
								}
								if("O".equals(name) && brandListBean.getO() != null) {
									addFilterGroup(name, brandListBean.getO());
								}
								if("P".equals(name) && brandListBean.getP() != null) {
									addFilterGroup(name, brandListBean.getP());
								}
								if("R".equals(name) && brandListBean.getR() != null) {
									addFilterGroup(name, brandListBean.getR());
								}
								if("S".equals(name) && brandListBean.getS() != null) {
									addFilterGroup(name, brandListBean.getS());
								}
								if("T".equals(name) && brandListBean.getT() != null) {
									addFilterGroup(name, brandListBean.getT());
								}
								if("V".equals(name) && brandListBean.getV() != null) {
									addFilterGroup(name, brandListBean.getV());
								}
								if("Z".equals(name) && brandListBean.getZ() != null) {
									addFilterGroup(name, brandListBean.getZ());
								}
							}

							// Only the popup that asked gets updated, even though one response
							// carries both the brand and class lists.
							if(option == TYPE_BRAND) {
								brandPopup.updateBrands(filterGroups);
							}
							if (option == TYPE_CATEGORY)
								categoryPopup.updateClasses(brandAndCategoryBean.getDatas().getClass_list());
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showToast("对不起 网络错误  请检查网络");
					}
				});
		MyApplication.requestQueue.add(myReq);
	}

	/**
	 * Closes every other showing popup, matching type to list index, so at most the requested one
	 * stays open.
	 */
	private void dismissPopupsExcept(int type) {
		for (int i = 0; i < popups.size(); i++) {
			if (type != i && popups.get(i) != null && popups.get(i).isShowing()) {
				popups.get(i).dismiss();
			}
		}
	}

	/**
	 * Indexes 0 to 3 are brand, category, order and filter, and every handler in this class
	 * reaches tabs by these fixed indexes.
	 */
	private void initTabs() {
		tabBeans = new LinkedList<GuanFangZhiFaTabBean>();
		GuanFangZhiFaTabBean tabBean = new GuanFangZhiFaTabBean();
		tabBean.isSelected = false;
		tabBean.title = "品牌";
		tabBeans.add(0, tabBean);

		tabBean = new GuanFangZhiFaTabBean();
		tabBean.isSelected = false;
		tabBean.title = "品类";
		tabBeans.add(1, tabBean);

		tabBean = new GuanFangZhiFaTabBean();
		tabBean.isSelected = false;
		tabBean.title = "排序";
		tabBeans.add(2, tabBean);

		tabBean = new GuanFangZhiFaTabBean();
		tabBean.isSelected = false;
		tabBean.title = "筛选";
		tabBeans.add(3, tabBean);
	}

	/**
	 * Entry point that must precede setHomeData and any callback, since it creates every view,
	 * popup and the adapter used later.
	 */
	public View createView() {
		rootView = View.inflate(activity, R.layout.home_pager_index_x, null);
		initViews(rootView);
		setupRecycler();
		return rootView;
	}


	/**
	 * Forwards the top bar position to the adapter and records it in preferences as a fixed label
	 * followed by px and "1", e.g. px 2 ends the value with "21".
	 */
	public void onTopBarScrolled(int px) {

			goodsAdapter.setSelectedTab(px);
			SpUtils.putString(activity, "shoppingRoot", "shoppingRoot", "按钮-顶部滑动模块1" + px + "1");

	}

	@Override
	@TargetApi(22)
	public void onClick(View v) {
		switch (v.getId()) {

			// Tapping an unselected tab opens its picker; tapping a selected one clears that
			// choice and reloads page 1.
			case R.id.ll_brand:
				if (!tabBeans.get(0).isSelected) {
					dismissPopupsExcept(TYPE_BRAND);
					loadFilterOptions(TYPE_BRAND);
				} else {
					// Clearing the brand also drops any keyword from setHomeData, so the list is
					// no longer limited to that search term.
					pageNumber = 1;
					selectedIds.put("brand_id", "0");
					requestParams.remove("keyword");
					requestParams.put("brand_id", "");

					tabBeans.get(0).isSelected = false;
					tabBeans.get(0).title = "品牌";
					dismissAllPopups();
					updateTabs(tabBeans);
					loadGoods(false, pageNumber);
					// The reload has not returned yet, so this reads the count from the previous
					// result.
					if(goodsCount<3)
					tabLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.ll_category:
				if (!tabBeans.get(1).isSelected) {
					dismissPopupsExcept(TYPE_CATEGORY);
					loadFilterOptions(TYPE_CATEGORY);
				} else {
					pageNumber = 1;
					selectedIds.put("gc_id", "0");
					requestParams.put("gc_id", "");
					requestParams.remove("keyword");
					tabBeans.get(1).isSelected = false;
					tabBeans.get(1).title = "品类";
					dismissAllPopups();
					updateTabs(tabBeans);
					loadGoods(false, pageNumber);
					if(goodsCount<3)
						tabLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.ll_order:
				if (!tabBeans.get(2).isSelected) {
					dismissPopupsExcept(TYPE_ORDER);
					orderPopup.showAsDropDown(tabLayout);
				} else {
					// Clearing the sort restores order_key 3 with order 0, the same values the
					// default branch of onItemSelected uses.
					pageNumber = 1;
					requestParams.put("order_key", "3");
					requestParams.put("order", "0");
					tabBeans.get(2).isSelected = false;
					tabBeans.get(2).title = "排序";
					dismissAllPopups();
					updateTabs(tabBeans);
					loadGoods(false, pageNumber);
					if(goodsCount<3)
						tabLayout.setVisibility(View.GONE);
				}
				break;
			// The filter tab has no selected state, so it always just opens the filter popup.
			case R.id.ll_choose:
				dismissPopupsExcept(TYPE_FILTER);
				filterPopup.showAsDropDown(tabLayout);

				break;
			case R.id.iv_to_top:
				// Position 1 is the in-list tab row, so the header stays scrolled off.
				gridLayoutManager.scrollToPosition(1);
				break;
			default:
				break;
		}
	}

	/**
	 * Stores the brand id in both maps (selectedIds for option URLs, requestParams for the list)
	 * and uses the brand's bieming as the tab title.
	 */
	@Override
	public void onBrandSelected(BrandAndCategoryBean.DatasBean.BrandListBean.ABean brandId) {
		pageNumber = 1;
		brandPopup.dismiss();
		String id = brandId.getBrand_id();
		String name = brandId.getBrand_bieming();
		selectedIds.put("brand_id", id);
		requestParams.put("brand_id", id);
		tabBeans.get(0).isSelected = true;
		tabBeans.get(0).title = name;
		updateTabs(tabBeans);
		loadGoods(false, pageNumber);
	}

	/**
	 * Same flow as onBrandSelected for the category tab, with gc_name as the title.
	 */
	@Override
	public void onClassSelected(ChildClassBean id) {
		pageNumber = 1;
		categoryPopup.dismiss();
		String classId = id.gc_id;
		selectedIds.put("gc_id", classId);
		requestParams.put("gc_id", classId);
		tabBeans.get(1).isSelected = true;
		tabBeans.get(1).title = id.gc_name;
		updateTabs(tabBeans);
		loadGoods(false, pageNumber);
	}

	/**
	 * Maps the picked row to order_key/order pairs: 1 gives (1,0), 2 gives (5,0), 3 gives (4,0), 4
	 * gives (2,0), 5 gives (2,1), and any other position, including 0, gives (3,0).
	 */
	@Override
	public void onItemSelected(int position, String s) {
		pageNumber = 1;
		orderPopup.dismiss();
		switch (position) {
			case 1:
				requestParams.put("order_key", "1");
				requestParams.put("order", "0");
				break;
			case 2:
				requestParams.put("order_key", "5");
				requestParams.put("order", "0");
				break;
			case 3:
				requestParams.put("order_key", "4");
				requestParams.put("order", "0");
				break;
			case 4:
				requestParams.put("order_key", "2");
				requestParams.put("order", "0");
				break;
			case 5:
				requestParams.put("order_key", "2");
				requestParams.put("order", "1");
				break;
			default:
				requestParams.put("order_key", "3");
				requestParams.put("order", "0");
				break;
		}
		tabBeans.get(2).isSelected = true;
		tabBeans.get(2).title = s;
		updateTabs(tabBeans);
		loadGoods(false, pageNumber);
	}

	/**
	 * Sets listUrl and base parameters by the home item type, then reloads page 1. The reload runs
	 * for any non-empty type, including one not handled below. homeBean.data is read unchecked for
	 * "special" and "keyword".
	 */
	public void setHomeData(HomeBean2 homeBean) {
		this.homeBean = homeBean;
		String url;

		if (homeBean != null && !TextUtils.isEmpty(homeBean.type)) {
			// The recommend list keeps any brand, class or sort parameters already in
			// requestParams and only adds recommend_id.
			if (homeBean.type.equals("special")) {
				//专题列表
				url = "https://api.store.example/mobile/index.php?act=goods&op=recommend_list";
				listUrl = url;
				requestParams.put("recommend_id", homeBean.data.value);
			} else if (homeBean.type.equals("keyword")) {
				requestParams.put("gc_id", "");
				requestParams.put("brand_id", "");
				requestParams.put("shaixuan", "");
				requestParams.put("keyword", homeBean.data.value);
				requestParams.put("order_key", "3");
				url = "https://api.store.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30";
				listUrl = url;
			} else if (homeBean.type.equals("orderby")) {
				url = "https://api.store.example/mobile/index.php?act=v3_goods&op=goods_tag_list_new&page=30&keyword=";
				listUrl = url;
				//清除之前数据
				requestParams.put("gc_id", "");
				requestParams.put("brand_id", "");
				requestParams.put("shaixuan", "");
				requestParams.put("order_key", "3");
				requestParams.put("order", "0");

				// Values "1" to "4" each set a sort pair and mark the order tab selected with a
				// matching title; any other value keeps the default (3,0) with the tab unselected.
				if (homeBean.data != null && !TextUtils.isEmpty(homeBean.data.value)) {
					String value = homeBean.data.value;
					if (value.equals("1")) {
						requestParams.put("order_key", "3");
						requestParams.put("order", "0");
						tabBeans.get(2).isSelected = true;
						tabBeans.get(2).title = "综合排序";
						updateTabs(tabBeans);
					}
					if (value.equals("2")) {
						requestParams.put("order_key", "6");
						requestParams.put("order", "0");
						tabBeans.get(2).isSelected = true;
						tabBeans.get(2).title = "最近更新";
						updateTabs(tabBeans);
					}
					if (value.equals("3")) {
						requestParams.put("order_key", "2");
						requestParams.put("order", "1");
						tabBeans.get(2).isSelected = true;
						tabBeans.get(2).title = "价格从低到高";
						updateTabs(tabBeans);
					}
					if (value.equals("4")) {
						requestParams.put("order_key", "2");
						requestParams.put("order", "0");
						tabBeans.get(2).isSelected = true;
						tabBeans.get(2).title = "价格从高到低";
						updateTabs(tabBeans);
					}
				}
			}

				// isRefresh true skips the loading dialog, since the full-page progress bar covers
				// the first load.
				pageNumber = 1;
				progressBar.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.INVISIBLE);
				loadGoods(true, pageNumber);
		}
	}

	//加载更多
	@Override
	public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
		// Incremented before the request and not rolled back on failure, so a failed page is
		// skipped on the next pull.
		pageNumber++;
		loadMoreGoods(pageNumber);
	}

	/**
	 * An empty result leaves the current "shaixuan" fragment and list unchanged; otherwise the
	 * fragment replaces the previous one and page 1 reloads.
	 */
	@Override
	public void onFilterConfirmed(String filters) {
		filterPopup.dismiss();

		if(!TextUtils.isEmpty(filters)) {
			pageNumber = 1;
			String s = buildFilterParams(filters);
			requestParams.put("shaixuan", s);
			loadGoods(false, pageNumber);
		}
	}

	/**
	 * Each group is a map of "title" (the letter) and "data" (that letter's brand list), the shape
	 * brandPopup.updateBrands receives.
	 */
	protected void addFilterGroup(String filterTitle, List list) {
		Map<String, Object> filterGroup = new HashMap<String, Object>();
		filterGroup.put("title", filterTitle);
		filterGroup.put("data", list);
		filterGroups.add(filterGroup);
	}


	/**
	 * Called from the adapter's in-list tab row. isClicked means the tab was already selected, so
	 * it clears the brand; otherwise the row is scrolled to the top and the floating bar shown so
	 * the popup drops below it.
	 */
	@Override
	public void onBrandToggled(boolean isClicked) {
		if (!isClicked) {
			scrollToItem(1);
			tabLayout.setVisibility(View.VISIBLE);
			dismissPopupsExcept(TYPE_BRAND);
			loadFilterOptions(TYPE_BRAND);
		} else {
			// Same reset as the floating-bar branch in onClick, except no goodsCount check hides
			// the bar afterwards.
			pageNumber = 1;
			selectedIds.put("brand_id", "0");
			requestParams.put("brand_id", "");
			requestParams.remove("keyword");

			tabBeans.get(0).isSelected = false;
			tabBeans.get(0).title = "品牌";
			dismissAllPopups();
			updateTabs(tabBeans);
			loadGoods(false, pageNumber);
		}

	}

	@Override
	public void onVisibleChanged(boolean isScrollDown) {
		// The button shows only while the page is visible and past position 7.
		ivToTop.setVisibility(isScrollDown && firstVisiblePosition >= 7 ? View.VISIBLE : View.GONE);
	}

	/**
	 * From API 22 on, popups not attached in decor or not showing are skipped; on older versions
	 * dismiss is called on all four without checks.
	 */
	public void dismissAllPopups() {
		for (PopupWindow popup : popups) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && (!popup.isAttachedInDecor() || !popup.isShowing())) {
				continue;
			}
			popup.dismiss();
		}
	}

	//下拉刷新
	@Override
	public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
		// Pull-to-refresh reloads page 1 with the current parameters and replaces the list.
		pageNumber = 1;
		loadGoods(true, 1);
	}

	/**
	 * In-list category tab: opens the picker when the tab is not selected, otherwise clears the
	 * class and reloads, mirroring onBrandToggled.
	 */
	@Override
	public void onCategoryToggled(boolean isClicked) {
		if (!isClicked) {
			tabLayout.setVisibility(View.VISIBLE);
			scrollToItem(1);
			dismissPopupsExcept(TYPE_CATEGORY);
			loadFilterOptions(TYPE_CATEGORY);
		} else {
			pageNumber = 1;
			selectedIds.put("gc_id", "0");
			requestParams.put("gc_id", "");
			requestParams.remove("keyword");
			tabBeans.get(1).isSelected = false;
			tabBeans.get(1).title = "品类";
			dismissAllPopups();
			updateTabs(tabBeans);
			loadGoods(false, pageNumber);
		}
	}

	/**
	 * In-list sort tab: opens the order list when the tab is not selected, otherwise restores the
	 * default (3,0) sort and reloads.
	 */
	@Override
	public void onOrderToggled(boolean isClicked) {

		if (!isClicked) {
			scrollToItem(1);
			tabLayout.setVisibility(View.VISIBLE);
			dismissPopupsExcept(TYPE_ORDER);
			orderPopup.showAsDropDown(tabLayout);
		} else {
			pageNumber = 1;
			requestParams.put("order_key", "3");
			requestParams.put("order", "0");
			tabBeans.get(2).isSelected = false;
			tabBeans.get(2).title = "排序";
			dismissAllPopups();
			updateTabs(tabBeans);
			loadGoods(false, pageNumber);
		}
	}

	/**
	 * Aligns the tab row to the top and shows the floating bar so the filter popup drops below it.
	 */
	@Override
	public void onChooseClicked() {
		scrollToItem(1);
		tabLayout.setVisibility(View.VISIBLE);
		dismissPopupsExcept(TYPE_FILTER);
		filterPopup.showAsDropDown(tabLayout);
	}

	/**
	 * This and the three dismiss/cancel callbacks below undo the forced floating bar from the
	 * toggles when fewer than 3 goods are loaded, because such a short list cannot scroll the bar
	 * into use.
	 */
	@Override
	public void onCancel2() {
		if(goodsCount<3)
			tabLayout.setVisibility(View.GONE);
	}

	@Override
	public void onCancel() {
		if(goodsCount<3)
			tabLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDismissed() {
		if(goodsCount<3)
			tabLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFilterDismiss() {
		if(goodsCount<3)
			tabLayout.setVisibility(View.GONE);
	}
}
