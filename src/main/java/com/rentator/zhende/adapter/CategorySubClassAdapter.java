/*
 * Lists sub-categories, each with a name and a picture, in an adapter-backed view, and opens a
 * goods search for the sub-category that is tapped. Unlike the brand grid, this adapter shows
 * every entry of child_class. getView reuses rows through the ViewHolder kept in each view's tag.
 * It then rebinds the text, the image and the click listener for the current position.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ChildClassBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;

import java.util.List;

public class CategorySubClassAdapter extends BaseAdapter {
	private List<ChildClassBean> child_class;
	private Context context;
	public CategorySubClassAdapter(Context context,List<ChildClassBean> child_class) {
		this.child_class = child_class;
		this.context =context;
	}

	@Override
	public int getCount() {
		return child_class.size();
	}

	@Override
	public Object getItem(int position) {
		return child_class.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup viewGroup) {
		 ViewHolder holder;
		// Recycled views already hold a ViewHolder as their tag, set in the else branch when the
		// row was first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_category_sub, null);
			holder.tv_sub_name = (TextView) convertView.findViewById(R.id.tv_sub_name);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.ll_subCategory = (LinearLayout) convertView.findViewById(R.id.ll_subCategory);
			convertView.setTag(holder);
		}
		String gc_name = child_class.get(position).gc_name;
		holder.tv_sub_name.setText(gc_name);
		// Loads the sub-category picture into the reused ImageView with the shared fade-in display
		// options.
		ImageLoader.getInstance().displayImage(child_class.get(position).pic, holder.iv_goods,ImageLoaderOptions.fadein_options);
		// Replaced on every call so that a tapped row always sends its own gc_id and gc_name, even
		// after the view has been recycled.
		holder.ll_subCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SearchResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Sends the sub-category's gc_id and gc_name together with fixed extras:
				// isCategory and gc_name_item set to true, and category set to "goods".
				intent.putExtra("isCategory",true);
				intent.putExtra("gc_id",child_class.get(position).gc_id);
				intent.putExtra("category","goods");
				intent.putExtra("gc_name",child_class.get(position).gc_name);
				intent.putExtra("gc_name_item",true);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
static class ViewHolder {
	public TextView tv_sub_name;
	public ImageView iv_goods;
	public LinearLayout ll_subCategory;
}

}
