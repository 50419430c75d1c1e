/*
 * Shows one category as a grid where position 0 is a header with the category name and image, and
 * each later position p shows child_class entry p-1. getItemCount adds one slot for the header,
 * getItemViewType and onCreateViewHolder split header from children by position alone, and
 * onAttachedToRecyclerView widens the header when a GridLayoutManager is used. Tapping the header
 * image or a child row opens SearchResultActivity with that category's gc_id and gc_name; only the
 * child path adds gc_name_item.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.bean.ClassListBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;

import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ClassListBean classBean;
    /**
     * View type for position 0; onBindViewHolder casts holders based on these values, so they must
     * stay in step with onCreateViewHolder.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;

    public CategoryRecyclerAdapter(Activity activity, ClassListBean classBean) {
        this.activity = activity;
        this.classBean = classBean;
    }

    @Override
    public int getItemCount() {
        // Without a bean there is no header either, so the list is empty.
        if (classBean == null)
            return 0;
        // E.g. 4 children give 5 items; a null child_class still shows the header alone.
        if (classBean.child_class != null)
            return classBean.child_class.size() + 1;
        else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//第一个item默认使用TYPE_HEADER类型
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; with any other manager the header is laid
        // out like an ordinary row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        // The header takes 3 spans and children 1, which fills a full row only
                        // when the grid's span count is 3; a different span count needs this value
                        // changed to match.
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so the cast below relies on onCreateViewHolder
        // having made the holder for the same position rule.
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEADER) {//顶部容器
            CategoryHeaderViewHolder headerViewHolder = (CategoryHeaderViewHolder) holder;
            //设置分类名称
            if (!TextUtils.isEmpty(classBean.gc_name)) {
                // E.g. gc_name "X" shows "X分类"; a null or empty name shows "品类".
                headerViewHolder.nameText.setText(classBean.gc_name + "分类");
            } else {
                headerViewHolder.nameText.setText("品类");
            }
            //设置顶部容器图标
            if (!TextUtils.isEmpty(classBean.category_img)) {
                headerViewHolder.headImage.setVisibility(View.VISIBLE);
                // The placeholder is shown until Glide finishes loading the image URL.
                com.bumptech.glide.Glide.with(activity).load(classBean.category_img).placeholder(R.drawable.default_chart).into(headerViewHolder.headImage);
            } else {
                // GONE removes the image's space, and since the tap listener sits on the image,
                // the header then has nothing to tap.
                headerViewHolder.headImage.setVisibility(View.GONE);
            }
            headerViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击顶部图标item跳转列表页
                    Intent intent = new Intent(activity, com.rentator.zhende.ui.activity.SearchResultActivity.class);
                    // NEW_TASK lets the activity start even if the context were not an activity
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isCategory", true);
                    // gc_id and gc_name identify the category for the result screen; the child
                    // branch sends the same keys for the child.
                    intent.putExtra("gc_id", classBean.gc_id);
                    intent.putExtra("gc_name", classBean.gc_name);
                    intent.putExtra("category", "goods");
                    activity.startActivity(intent);
                }
            });


        } else {//子分类item
            SubCategoryViewHolder subHolder = (SubCategoryViewHolder) holder;
            // Shifts past the header: adapter position 1 maps to child index 0.
            int truePostion = position - 1;
            List<ChildClassBean> childClass = classBean.child_class;
            // With a null list getItemCount is 1, so only the header is bound and this return is a
            // guard only.
            if (childClass == null)
                return;
            // Declared final so the click listener below captures this bean.
            final ChildClassBean child = childClass.get(truePostion);
            // A null entry returns before text, image and listener are set, so the holder keeps
            // whatever it last showed.
            if (child == null)
                return;
            String gc_name = child.gc_name;
            subHolder.nameText.setText(gc_name);
            if (!TextUtils.isEmpty(child.pic)) {
                subHolder.image.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(activity).load(child.pic).placeholder(R.drawable.default_chart).into(subHolder.image);
            } else {
                // INVISIBLE keeps the image's space, so cells without a picture keep the same size
                // as others.
                subHolder.image.setVisibility(View.INVISIBLE);
            }
            subHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SearchResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isCategory", true);
                    intent.putExtra("gc_id", child.gc_id);
                    intent.putExtra("category", "goods");
                    intent.putExtra("gc_name", child.gc_name);
                    // Marks the search as started from a child item; the header tap does not send
                    // this extra.
                    intent.putExtra("gc_name_item", true);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Inflating with a null parent drops the root layout's own layout_ attributes, so
            // RecyclerView gives the view default layout params.
            View headView = View.inflate(activity, R.layout.item_category_header, null);
            return new CategoryHeaderViewHolder(headView);
        } else {
            View itemView = View.inflate(activity, R.layout.item_category_sub, null);
            return new SubCategoryViewHolder(itemView);
        }
    }

    /**
     * Holds the header's name text and image, looked up once when the view is created.
     */
    private class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView headImage;

        CategoryHeaderViewHolder(View headView) {
            super(headView);
            headImage = (ImageView) headView.findViewById(R.id.iv_category_head);
            nameText = (TextView) headView.findViewById(R.id.tv_category_name);
        }
    }

    /**
     * Holds one child cell's name and picture, reused across binds.
     */
    private class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView image;

        SubCategoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_goods);
            nameText = (TextView) itemView.findViewById(R.id.tv_sub_name);
        }
    }
}
