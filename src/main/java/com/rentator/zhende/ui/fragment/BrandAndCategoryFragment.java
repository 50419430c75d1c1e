/*
 * Hosts a two-page pager, with categories at index 0 and brands at index 1, plus tab headers,
 * underline indicators and a search bar that opens SearchActivity1. onViewCreated binds the views,
 * starts loadData and builds both child fragments. When the JSON arrives, the class list goes to
 * the category page, and parseBrandList turns the brand map keyed by letter into one flat list and
 * a letter set for the brand page, then shows the pager. The tab field lets selectTab be called
 * before the view exists: the choice is stored and applied once the view is built and again after
 * the data loads.
 */
package com.rentator.zhende.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.PagerFragmentAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.net.ApiRequest;
import com.rentator.zhende.ui.activity.SearchActivity1;
import com.rentator.zhende.util.JsonParser;
import com.rentator.zhende.util.SpUtils;
import com.rentator.zhende.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandAndCategoryFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private RelativeLayout categoryTab;
    private RelativeLayout brandTab;
    private View categoryIndicator;
    private View brandIndicator;
    private ViewPager viewPager;
    private BrandAndCategoryBean data;
    private List<BrandBean> hotBrands;



    private CategoryFragment1 categoryFragment;
    private BrandFragment1 brandFragment;
    private Set<String> brandLetters;
    private HashMap<String, ArrayList<String>> map = new HashMap<>();
    /**
     * 所有品牌的总数据
     */
    private ArrayList<BrandBean> allBrands = new ArrayList<>();
    private TextView tvSearch;
    private ProgressBar contentLoadingProgress;
    /**
     * Requested page index: 0 for categories, 1 for brands. Other values are stored but never
     * applied.
     */
    private int tab = 0;
    private void loadData() {
        ApiRequest request = new ApiRequest(Request.Method.GET, "https://apiv1.store.example/mobile/index.php?act=goods_class&op=all", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A body whose text contains "error" anywhere is ignored, which leaves the
                // progress bar showing and the pager hidden.
                if (!response.toString().contains("error")) {

                    data = JsonParser.fromJson2(response.toString(), BrandAndCategoryBean.class);
                    // Returns before touching the child fragments when the payload has no datas or
                    // the activity is gone or destroyed.
                    if (data.getDatas() == null || getActivity()==null || getActivity().isDestroyed()){

                        return;
                    }

                    // Categories are bound before brands are parsed, so the category page gets its
                    // list even when the brand section fails.
                    categoryFragment.bindClassList(data.getDatas().getClass_list());
                    parseBrandList(data,response.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast("对不起 网络错误  请检查网络");
                contentLoadingProgress.setVisibility(View.GONE);

            }
        });
        MyApplication.requestQueue.add(request);
    }
    private void init(View view) {
        tvSearch = (TextView)  view.findViewById(R.id.tv_search);
        contentLoadingProgress = (ProgressBar)  view.findViewById(R.id.contentLoadingProgress);
        viewPager = (ViewPager) view.findViewById(R.id.vp_brand);
        //设置顶部Tab
        categoryTab = (RelativeLayout) view.findViewById(R.id.rl_category);
        brandTab = (RelativeLayout) view.findViewById(R.id.rl_brand);
        categoryTab.setOnClickListener(this);
        brandTab.setOnClickListener(this);

        // The pager stays hidden behind the progress bar until parseBrandList has brand data to
        // show.
        viewPager.setVisibility(View.GONE);
        contentLoadingProgress.setVisibility(View.VISIBLE);

        //设置Tab下方的线条
        categoryIndicator = view.findViewById(R.id.bottom_category);
        brandIndicator= view.findViewById(R.id.bottom_brand);
        LinearLayout llSearchHead = (LinearLayout)  view.findViewById(R.id.ll_searchHead);
        llSearchHead.setOnClickListener(this);

    }
    /**
     * 解析品牌JSON数据
     *
     * @param result 品牌的所有数据
     */
    private void parseBrandList(BrandAndCategoryBean result,String json) {
        String brandList = null;
        try {
            // brand_list is an object keyed by letter, and each key holds an array of brands. For
            // example, keys A and B with 3 and 2 entries add 5 brands to allBrands and put A and B
            // in brandLetters.
            JSONObject object = new JSONObject(json).getJSONObject("datas").getJSONObject("brand_list");
            Iterator<String> iterator = object.keys();
            Gson  gson = new Gson();
            Type type;
            type = new TypeToken<ArrayList<BrandBean>>() {
            }.getType();
            ArrayList<BrandBean> brand=null;

            // ArraySet keeps each letter only once, and its iteration order need not match the
            // JSON key order.
            brandLetters = new ArraySet<>();
            while (iterator.hasNext()) {
                String letter = iterator.next();
                brandLetters.add(letter);
                 brand = (ArrayList<BrandBean>) gson.fromJson(object.getJSONArray(letter).toString(), type);
                allBrands.addAll(brand);
            }
            // brandList only marks that the whole block parsed. If any step throws, it stays null
            // and the method returns with the pager still hidden.
            brandList = new JSONObject(json).getJSONObject("datas").getString("brand_list");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(brandList)){
            return;
        }

        hotBrands=result.getDatas().getHot_brand();

        brandFragment.setBrands(allBrands);
        brandFragment.setHotBrands(hotBrands);
        brandFragment.setBrandNames(brandLetters);

        viewPager.setVisibility(View.VISIBLE);
        contentLoadingProgress.setVisibility(View.GONE);

        // Applies a tab chosen through selectTab before the data arrived. When this changes the
        // page, onPageSelected updates the indicators.
        if (tab == 0 || tab ==1)
        viewPager.setCurrentItem(tab);

    }

/**
 * Always records the requested tab. When the view is not built yet, only the field changes, and
 * onViewCreated and parseBrandList apply it later.
 */
public     void selectTab(int position){
    tab = position;

    if(viewPager != null){
        if(position == 0){
            // Stores the chosen tab's label through SpUtils in the "sensors" store under "root";
            // the tab clicks and onViewCreated write the same key.
            SpUtils.putString(getActivity(),"sensors","root","品类");
            viewPager.setCurrentItem(0);
            brandIndicator.setVisibility(View.INVISIBLE);
            categoryIndicator.setVisibility(View.VISIBLE);

        }else if(position == 1){
            SpUtils.putString(getActivity(),"sensors","root","品牌");
            viewPager.setCurrentItem(1);
            brandIndicator.setVisibility(View.VISIBLE);
            categoryIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_category:
                SpUtils.putString(getActivity(),"sensors","root","品类");

                viewPager.setCurrentItem(0);
                brandIndicator.setVisibility(View.INVISIBLE);
                categoryIndicator.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_brand:
                SpUtils.putString(getActivity(),"sensors","root","品牌");

                viewPager.setCurrentItem(1);
                brandIndicator.setVisibility(View.VISIBLE);
                categoryIndicator.setVisibility(View.INVISIBLE);

                break;
            case R.id.ll_searchHead:
                {
                    MobclickAgent.onEvent(getActivity(), "click1");
                    Intent it = new Intent(getActivity(), SearchActivity1.class);
                    // The search screen is started as a new task and told it was opened from the
                    // category page.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("referPage", "分类页");
                    it.putExtra("referModel", "");
                    getActivity().startActivity(it);
                }

                break;

            default:

                break;
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brandandcategory, container, false);

        return view;
    }

    /**
     * Set once the brand page has been refreshed, so later swipes to that page skip
     * refreshContent.
     */
    private boolean hasSetHotBrand = false;

    //brand标签页被选中
    @Override
    public void onPageSelected(int position) {
        if(position == 1){
            brandIndicator.setVisibility(View.VISIBLE);
            categoryIndicator.setVisibility(View.INVISIBLE);
            // Refreshes the brand page only the first time it is shown after hot brands have
            // loaded. A selection before that leaves the flag false, so a later one can still
            // trigger the refresh.
            if (!hasSetHotBrand && hotBrands != null) {
                brandFragment.refreshContent();
                hasSetHotBrand = true;
            }
        }else if(position == 0){
            brandIndicator.setVisibility(View.INVISIBLE);
            categoryIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);

        //获取搜索框默认文字数据
        String s = SpUtils.getString2(getActivity(), "others","hotVocabulary");
        tvSearch.setText(s);
        // loadData runs before the child fragments exist, yet onResponse uses them. This works
        // because Volley delivers the response on the main thread after this method returns, so
        // the setup below must stay in this same call.
        loadData();


        ArrayList<Fragment> fragments = new ArrayList<>();
        categoryFragment = new CategoryFragment1();

        fragments.add(categoryFragment);

        brandFragment = new BrandFragment1();
        fragments.add(brandFragment);
        PagerFragmentAdapter fragmentAdapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // A limit of 2 keeps both pages alive, so each child fragment keeps its view while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        // Only the indicators and the stored tab label are set here. The pager stays on page 0
        // until parseBrandList applies tab.
        if(tab == 0){
            SpUtils.putString(getActivity(),"sensors","root","品类");
            brandIndicator.setVisibility(View.INVISIBLE);
            categoryIndicator.setVisibility(View.VISIBLE);
        }else if(tab == 1){
            SpUtils.putString(getActivity(),"sensors","root","品牌");
            brandIndicator.setVisibility(View.VISIBLE);
            categoryIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
