/*
 * Two-step category picker: a parent list fragment, with a child list fragment for the chosen
 * parent stacked on top of it in the same container. The parent list comes from the INTENT_DATA
 * extra. The parent fragment calls onParentCategorySelected, which records the parent, and the
 * child fragment calls onChildCategorySelected, which returns both with result code 3, so a parent
 * must be picked before its child.
 */
package com.rentator.zhende.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.CategoryCascadedBean;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.ui.fragment.LeaseSelectChildCategoryFragment;
import com.rentator.zhende.ui.fragment.LeaseSelecteCategoryFragment;

import java.util.ArrayList;

/**
 *
 * 选择租赁物品类别;
 *
 */

public class LeaseSelectCategoryActivity extends BaseActivity implements View.OnClickListener,
        LeaseSelectChildCategoryFragment.OnChildCategoryInteractionListener,
        LeaseSelecteCategoryFragment.OnParentCategoryListener {

    private ImageView backButton;

    private LeaseSelecteCategoryFragment categoryFragment;
    private ArrayList<CategoryCascadedBean> categories;
    private LeaseSelectChildCategoryFragment childCategoryFragment;
    /**
     * Last parent chosen; sent as EXTRA1 with the child and compared by reference to decide
     * whether the child fragment can be reused.
     */
    private CategoryCascadedBean selectedCategory;

    @Override
    public void initView() {
        setContentView(R.layout.activity_lease_select_category);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        categories = (ArrayList<CategoryCascadedBean>)getIntent().getSerializableExtra("INTENT_DATA");
        categoryFragment = LeaseSelecteCategoryFragment.newInstance(categories);
        // replace clears the container before the parent list goes in; commitAllowingStateLoss
        // lets the commit run even after instance state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_alsc, categoryFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onChildCategorySelected(ChildClassBean category) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA1", selectedCategory);
        intent.putExtra("EXTRA2", category);
        // Result code 3, with EXTRA1 as the parent and EXTRA2 as the child, is what the caller
        // reads.
        setResult(3, intent);
        finish();
    }

    @Override
    public void onParentCategorySelected(CategoryCascadedBean category) {
        // A new child fragment is made only on the first pick or for a different parent object;
        // picking the same parent again reuses the earlier instance.
        if (childCategoryFragment == null || selectedCategory != category) {
            childCategoryFragment = LeaseSelectChildCategoryFragment.newInstance(category.child_class);
        }
        selectedCategory = category;

        // add rather than replace keeps the parent list underneath, and the back stack entry lets
        // Back pop the child list and show the parents again.
        getSupportFragmentManager().beginTransaction().add(R.id.container_alsc, childCategoryFragment).addToBackStack("CHILD").commitAllowingStateLoss();
    }
}
