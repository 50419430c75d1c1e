/*
 * Binds shop entries into ListView rows using the same row layout as the RecyclerView shop list.
 * Each avatar is loaded through Universal Image Loader and drawn with rounded corners. Rows reuse
 * convertView, and a ViewHolder is stored in the view's tag.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ShopBean;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    /**
     * The default person icon covers loading, empty addresses and failures. Images are cached on
     * disk only, decoded as RGB_565 and drawn with a 500-pixel corner radius.
     */
    DisplayImageOptions round_options1 = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_me_n) // 设置图片下载时显示的图片
            .showImageForEmptyUri(R.drawable.icon_me_n)  // 设置图片Uri为空时显示的图片
            .showImageOnFail(R.drawable.icon_me_n)
            .cacheInMemory(false)
            .cacheOnDisk(true)    // 设置下载的图片是否缓存在sd卡中
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(500))
            .build();
    private List<ShopBean.DatasBean.StoreListBean> list;

    private Context context;

    /**
     * The list must be non-null, because getCount calls size on it directly.
     */
    public ShopAdapter(Context context, List<ShopBean.DatasBean.StoreListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every position, so AdapterView item lookups give null and
        // 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag. A new row is inflated once and
        // has its views looked up before the holder is stored.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.search_item_shopinfo, null);
            holder = new ViewHolder();
            holder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
            holder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            holder.tv_onSale = (TextView) convertView.findViewById(R.id.tv_onSale);
            holder.tv_sold = (TextView) convertView.findViewById(R.id.tv_sold);
            holder.tv_fans = (TextView) convertView.findViewById(R.id.tv_fans);
            convertView.setTag(holder);
        }
        ShopBean.DatasBean.StoreListBean storeListBean = list.get(position);
        // 头像
        ImageLoader.getInstance().displayImage(storeListBean.getMember_avatar_url(),holder.iv_shop, round_options1);

        holder.tv_onSale.setText("在售 " + storeListBean.getOnline_count()); // 在售
        holder.tv_sold.setText("已售 " + storeListBean.getSelloff_count());  // 已售
        holder.tv_fans.setText("粉丝 " + storeListBean.getFans_count());  // 粉丝
        holder.tv_shopName.setText(storeListBean.getStore_name());
        return convertView;
    }

    static class ViewHolder {
        public ImageView iv_shop;
        public TextView tv_shopName;
        public TextView tv_onSale;
        public TextView tv_sold;
        public TextView tv_fans;
    }
}
