/*
 * Shows up to nine brand logos in an adapter-backed view and opens a brand-filtered search when a
 * logo is tapped. getView reuses a recycled row through the ViewHolder stored in its tag and loads
 * the logo image. It then installs a click listener that passes the brand's id and name to
 * SearchResultActivity.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentator.zhende.ImageLoaderOptions;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;

import java.util.List;

public class BrandNewAdapter extends BaseAdapter {
	private List<BrandBean> hot_brand;
	private Context context;
	public BrandNewAdapter(Context context,List<BrandBean> hot_brand) {
		this.hot_brand = hot_brand;
		this.context =context;
	}

	@Override
	public int getCount() {
		// Caps the cell count at nine: 12 brands give 9 cells and 5 give 5, so getView never asks
		// for brands past index 8.
		return hot_brand.size()<9? hot_brand.size():9;
	}

	@Override
	public Object getItem(int position) {
		return hot_brand.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup viewGroup) {
		 ViewHolder holder;
		// A recycled view already carries its ViewHolder as its tag, set in the else branch when
		// the row was first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_newbrandlogo, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			convertView.setTag(holder);
		}
		ImageLoader.getInstance().displayImage(hot_brand.get(position).image, holder.iv_logo,ImageLoaderOptions.fadein_options);
		// Set again on each call so that a recycled logo opens the brand at its current position,
		// not the brand it showed before.
		holder.iv_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,SearchResultActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("brand_id",hot_brand.get(position).brand_id);
				intent.putExtra("isBrand",true);
				intent.putExtra("category","goods");
				intent.putExtra("brandName",hot_brand.get(position).brand_name);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
static class ViewHolder {
	public ImageView iv_logo;
}

}
