/*
 * Lists child categories in a ListView with each child's name and picture, recycling rows through
 * a holder stored in the view tag. Tapping a row's container opens SearchResultActivity for that
 * child's gc_id and gc_name, sending the same extras as a child tap in CategoryRecyclerAdapter.
 */
package com.rentator.zhende.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;

import java.util.List;

/**
 * 子分类列表Adapter
 */
public class SubCategoryListAdapter extends BaseAdapter {

    /**
     * Must be non-null since getCount reads its size.
     */
    private List<ChildClassBean> childClasses;
    private Activity activity;
    private String keyword;

    public SubCategoryListAdapter(Activity activity, List<ChildClassBean> childClasses) {
        this.childClasses = childClasses;
        this.activity = activity;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return childClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return childClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubCategoryListHolder holder = new SubCategoryListHolder();
        // A recycled view returns its own holder from the tag, replacing the new one made above.
        if (convertView != null) {
            holder = (SubCategoryListHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.item_category_sub, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_sub_name);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_subCategory);
            convertView.setTag(holder);
        }
        String gc_name = childClasses.get(position).gc_name;
        holder.nameText.setText(gc_name);
        // When pic is empty, any pending load is replaced and the image view shows the placeholder.
        if (!TextUtils.isEmpty(childClasses.get(position).pic)) {
            // Loading into the same image view replaces any load still pending for a recycled row.
            com.bumptech.glide.Glide.with(activity).load(childClasses.get(position).pic).placeholder(R.drawable.default_chart).into(holder.image);
        } else {
            com.bumptech.glide.Glide.with(activity).load((String) null).placeholder(R.drawable.default_chart).into(holder.image);
        }
        // The listener is replaced on each bind so it uses this call's position rather than a
        // stale one from a recycled row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the bean up at click time, so the list must still hold an entry at this
                // position when tapped.
                ChildClassBean childClassBean = childClasses.get(position);
                Intent intent = new Intent(activity, SearchResultActivity.class);
                // NEW_TASK lets the activity start even from a context outside an activity task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isCategory", true);
                intent.putExtra("gc_id", childClassBean.gc_id);
                intent.putExtra("category", "goods");
                intent.putExtra("gc_name", childClassBean.gc_name);
                // Marks the search as started from a child item, as in CategoryRecyclerAdapter's
                // child rows.
                intent.putExtra("gc_name_item", true);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's name, image and tappable container for reuse across getView calls.
     */
    private class SubCategoryListHolder {
        public TextView nameText;
        public ImageView image;
        public LinearLayout container;
    }
}
