/*
 * Binds a list of fashion posts to rows of an AdapterView, reusing each row's views through a
 * holder kept in the row's tag. getView fills in the title, a formatted date, the like and view
 * counts, and a thumbnail loaded with Glide at a fixed height ratio. The list is held by
 * reference, so getCount and getView always read its current contents.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.FashionBean;
import com.rentator.zhende.util.DateFormatUtil;
import com.rentator.zhende.util.ViewUtil;

import java.util.List;

public class FashionAdapter extends BaseAdapter {
    /**
     * Read directly by getCount, getItem and getView, so it must be non-null and must not shrink
     * between the count being taken and a row being drawn.
     */
    private List<FashionBean.DatasBean.PostsListBean> posts;
    private Context context;

    public FashionAdapter(Context context, List<FashionBean.DatasBean.PostsListBean> posts) {
        this.posts = posts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int i) {
        return posts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows its row position rather than a post.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FashionViewHolder viewHolder = null;
        // On first use a row inflates its layout and caches its child views in a new holder. A
        // recycled row takes its holder back from the tag and skips the findViewById calls.
        if (convertView == null) {
            viewHolder = new FashionViewHolder();
            convertView = View.inflate(context, R.layout.item_talkfashion, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);//标题
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);//日期
            viewHolder.likeCountText = (TextView) convertView.findViewById(R.id.tv_good);//点赞
            viewHolder.viewCountText = (TextView) convertView.findViewById(R.id.tv_watch);//浏览次数
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FashionViewHolder) convertView.getTag();
        }
        FashionBean.DatasBean.PostsListBean article = posts.get(i);
        viewHolder.titleText.setText(article.getPost_title());
        // Appending "000" to the text multiplies the value by 1000 before formatting, e.g.
        // 1500000000 becomes 1500000000000.
        String formatDate = DateFormatUtil.formatDate(Long.parseLong(String.valueOf(article.getPost_date()) + "000"));
        viewHolder.dateText.setText(formatDate);
        viewHolder.likeCountText.setText("" + article.getMeta_ratings_users());
        viewHolder.viewCountText.setText("" + article.getMeta_views());

        // Applied on every bind, so recycled rows keep the same picture proportion as new ones.
        ViewUtil.setViewHeightByRatio(context, viewHolder.pictureView, 1.63f);

        // An empty thumbnail URL shows the placeholder instead of a loaded image.
        if (!TextUtils.isEmpty(article.getPost_thumbnail_src())) {
            com.bumptech.glide.Glide.with(context).load(article.getPost_thumbnail_src()).placeholder(R.drawable.default_chart).into(viewHolder.pictureView);
        } else {
            // Passing null instead of skipping the call replaces any earlier image request on a
            // recycled view.
            com.bumptech.glide.Glide.with(context).load((String) null).placeholder(R.drawable.default_chart).into(viewHolder.pictureView);
        }
        return convertView;
    }

    /**
     * Cached per row view through setTag and getTag in getView.
     */
    private class FashionViewHolder {
        TextView titleText;//标题
        TextView dateText;//日期
        TextView likeCountText;//一个记录点赞的红心
        TextView viewCountText;//浏览次数
        ImageView pictureView;
    }
}
