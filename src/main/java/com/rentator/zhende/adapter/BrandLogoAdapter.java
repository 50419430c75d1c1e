/*
 * Shows a grid or list of brand logos, capped at the first nine brands of the supplied list.
 * Tapping a logo opens SearchResultActivity filtered to that brand. Each cell is a single
 * ImageView kept in a holder stored as the view's tag, so recycled views skip inflation. Glide
 * loads the brand image into that ImageView, and the click listener builds an intent from the same
 * brand entry.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.BrandBean;
import com.rentator.zhende.ui.activity.SearchResultActivity;

import java.util.List;

public class BrandLogoAdapter extends BaseAdapter {

    private List<BrandBean> brands;
    private Context context;


    public BrandLogoAdapter(Context context, List<BrandBean> brands) {
        this.brands = brands;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Caps the count at nine: a list of 12 brands shows 9 cells, a list of 4 shows 4. A null
        // list throws here.
        if (brands.size() < 9) {
            return brands.size();
        }
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is replaced by the tagged one when
        // convertView is reused.
        BrandViewHolder holder = new BrandViewHolder();
        View view;
        if (convertView != null) {
            view = convertView;
            holder = (BrandViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.item_newbrandlogo, null);
            holder.logo = (ImageView) view.findViewById(R.id.iv_logo);

            view.setTag(holder);
        }

        // Null or empty image strings skip loading entirely, so nothing is requested from Glide
        // for that cell.
        if (!TextUtils.isEmpty(brands.get(position).image))
            com.bumptech.glide.Glide.with(context).load(brands.get(position).image).placeholder(R.drawable.default_chart).into(holder.logo);

        holder.logo.setOnClickListener(new View.OnClickListener() {//点击图标跳转的品牌
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchResultActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the adapter's
                // context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The brand is read again by the captured position at click time, so it comes from
                // whatever the list holds at that index then.
                intent.putExtra("brand_id", brands.get(position).brand_id);
                intent.putExtra("isBrand", true);
                intent.putExtra("category", "goods");
                intent.putExtra("brandName", brands.get(position).brand_name);
                context.startActivity(intent);

            }
        });

        return view;
    }

    /**
     * Holds the one view looked up at inflation, so rebinding avoids another findViewById.
     */
    private class BrandViewHolder {
        public ImageView logo;
    }
}
