/*
 * Shows product categories as a vertical tab strip linked to a paged view. onCreateView inflates
 * the layout, initViews finds and styles the pager and tab strip, and loadCategories then queues a
 * GET on the shared Volley queue in MyApplication. When the response parses, each category's name,
 * id and image are copied into parallel lists and handed, with the parsed class list, to
 * CategoryTabPagerAdapter. The tabs are then linked to the pager. The views are found before the
 * request is queued, so they are already set when the response listener runs.
 */
package com.rentator.zhende.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.youngkaaa.yviewpager.YViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.CategoryTabPagerAdapter;
import com.rentator.zhende.bean.BrandAndCategoryBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.util.GsonUtils;
import com.rentator.zhende.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * 类别
 */
public class CategoryFragment extends Fragment {

    private YViewPager viewPager;
    private VerticalTabLayout tabLayout;
    /**
     * Parallel lists filled in classList order, so index i in each one describes classList.get(i);
     * categoryNames and categoryTitles both receive gc_name.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> categoryImages = new ArrayList<>();
    private BrandAndCategoryBean brandAndCategory;
    private List<ClassListBean> classList;
    private ArrayList<String> categoryIds = new ArrayList<>();
    private ArrayList<String> categoryTitles = new ArrayList<>();

    /**
     * 网络请求  获取类别列表
     */
    private void loadCategories() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.shop.example/mobile/index.php?act=goods_class&op=all", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                brandAndCategory = GsonUtils.fromJson2(response, BrandAndCategoryBean.class);
                // A null parse result, or a null class list below, leaves the pager without an
                // adapter and shows no error.
                if (brandAndCategory != null) {
                    classList = brandAndCategory.getDatas().getClass_list();
                    if (classList != null) {
                        /*调接口 获取列表数据*/
                        for (int i = 0; i < classList.size(); i++) {
                            String gc_name = classList.get(i).gc_name;
                            categoryNames.add(gc_name);
                            String ids = classList.get(i).gc_id;
                            categoryIds.add(ids);
                            String gc_name1 = classList.get(i).gc_name;
                            categoryTitles.add(gc_name1);
                            String category_new_img = classList.get(i).category_new_img;
                            categoryImages.add(category_new_img);
                        }
                        /*设置适配器*/
                        CategoryTabPagerAdapter adapter = new CategoryTabPagerAdapter(getActivity(), categoryNames, categoryImages, classList, categoryIds, categoryTitles);
                        // The adapter is installed before the tab layout is linked, so the tabs
                        // are set up against a pager that already has its pages.
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is skipped once the fragment has no activity, such as after it was
                // detached while the request was pending.
                if (getActivity() != null) {
                    ToastUtils.show("对不起 网络错误  请检查网络");
                }
            }
        });
        MyApplication.requestQueue.add(stringRequest);
    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        viewPager = (YViewPager) view.findViewById(R.id.viewpager);
        // Keeps up to ten pages on each side of the current one alive instead of recreating them
        // on swipe.
        viewPager.setOffscreenPageLimit(10);
        tabLayout = (VerticalTabLayout) view.findViewById(R.id.tablayout);
        tabLayout.setIndicatorCorners(getActivity().getResources().getColor(R.color.colorAccent));
        tabLayout.setBackground(null);
    }

    /**
     * 生命周期函数
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_listview, container, false);
        initViews(view);
        loadCategories();
        return view;
    }
}
