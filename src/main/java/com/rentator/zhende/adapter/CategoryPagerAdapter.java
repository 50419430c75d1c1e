/*
 * Builds one ViewPager page per category. Each page has a header image and title that open
 * SearchResultActivity for that category, above a grid of the category's child classes. titles,
 * images, gcIds and gcNames are read by the same position as classList, which sets the page count,
 * so each must be at least as long. The class also implements q.rorbin.verticaltablayout.a.a. Of
 * its four methods here, c returns an entry built from titles.get(position), while a, b and d
 * return null or 0.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;
import com.rentator.zhende.view.ShowAllGridView;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends PagerAdapter implements q.rorbin.verticaltablayout.a.a {

    private ArrayList<String> titles;
    private ArrayList<String> images;
    private List<ClassListBean> classList;
    private ClassListBean currentClass;
    private ArrayList<String> gcIds;
    private ArrayList<String> gcNames;
    private Activity activity;

    public CategoryPagerAdapter(Activity activity, ArrayList<String> titles, ArrayList<String> images, List<ClassListBean> classList, ArrayList<String> gcIds, ArrayList<String> gcNames) {
        this.titles = titles;
        this.images = images;
        this.classList = classList;
        this.gcIds = gcIds;
        this.gcNames = gcNames;
        this.activity = activity;
    }

    @Override
    public q.rorbin.verticaltablayout.widget.a.a_2 a(int position) {
        return null;
    }

    @Override
    public q.rorbin.verticaltablayout.widget.a.b b(int position) {
        return null;
    }

    @Override
    public q.rorbin.verticaltablayout.widget.a.c c(int position) {
        // The builder receives the same title used on the page header, without the suffix, plus
        // two parsed colours and 16.
        return new q.rorbin.verticaltablayout.widget.a.c.a_2()
                .a(titles.get(position))
                .a(Color.parseColor("#FF2A51"), Color.parseColor("#3c3c3c"))
                .a(16)
                .a();
    }

    @Override
    public int d(int position) {
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the very view returned by instantiateItem, which serves as the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Page count comes from classList, not from titles or images.
        return classList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(activity, R.layout.item_vp_category, null);
        ImageView ivCategoryHead = (ImageView) view.findViewById(R.id.iv_category_head);
        TextView tvCategoryHead = (TextView) view.findViewById(R.id.tv_category_name);
        ShowAllGridView gvCategory = (ShowAllGridView) view.findViewById(R.id.gv_category);

        // Empty image URLs skip Glide, leaving the header ImageView as inflated.
        if (!TextUtils.isEmpty(images.get(position))) {
            com.bumptech.glide.Glide.with(activity).load(images.get(position))
                    .placeholder(R.drawable.default_chart)
                    .into(ivCategoryHead);
        }


        // The header reads the title followed by 分类.
        tvCategoryHead.setText(titles.get(position) + "分类");

        //跳转到分类品牌界面
        ivCategoryHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured final, so the tap opens the category this page was built
                // for.
                Intent intent = new Intent(activity, SearchResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isCategory", true);
                intent.putExtra("gc_id", gcIds.get(position));
                intent.putExtra("gc_name", gcNames.get(position));
                intent.putExtra("category", "goods");
                activity.startActivity(intent);
            }
        });

        // The field is overwritten on every page built. Because ViewPager also builds neighbouring
        // pages, it holds the last page created, which need not be the visible one.
        currentClass = classList.get(position);

        SubCategoryListAdapter adapter = new SubCategoryListAdapter(activity, currentClass.child_class);
        String keyWord = titles.get(position);
        // The page title is handed to the child-grid adapter as its keyword.
        adapter.setKeyword(keyWord);
        gvCategory.setAdapter(adapter);

        // The page must be added to the container before it is returned; isViewFromObject matches
        // pages by identity.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
