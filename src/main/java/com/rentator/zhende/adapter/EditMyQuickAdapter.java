/*
 * Shows the photos picked while editing an idle item as a draggable grid whose items are rebuilt
 * from the map held by SearchHistoryManager. loadPhotos turns each non-empty map value into a
 * photo item (type 1) and appends one add-photo item (type 2) while fewer than 12 photos are
 * present. The add item asks the edit activity for its photo picker, a photo opens
 * ImageScaleActivity, and the delete icon writes the remaining photos back into the map before
 * loadPhotos rebuilds.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.PublishGoodsPicBean;
import com.rentator.zhende.ui.activity.IdleGoodsEditActivity;
import com.rentator.zhende.ui.activity.ImageScaleActivity;
import com.rentator.zhende.util.SearchHistoryManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 拖动adapter
 */

public class EditMyQuickAdapter extends BaseItemDraggableAdapter<PublishGoodsPicBean, BaseViewHolder> {

    private Context context;

    public EditMyQuickAdapter(List<PublishGoodsPicBean> data, Context context) {
        super(data);
        this.context = context;
    }

    /**
     * Map iteration order decides photo order, and null or empty values are skipped, so e.g.
     * values p1, null, p2 give items p1, p2 and then the add item.
     */
    public void loadPhotos() {
        getData().clear();
        notifyDataSetChanged();
        Set<Map.Entry<String, String>> map = SearchHistoryManager.getInstance().getSelectedMap().entrySet();
        for (Map.Entry<String, String> entry : map) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                PublishGoodsPicBean f = new PublishGoodsPicBean(entry.getValue(), 1);
                getData().add(f);
            }
        }

        // 不足12张时追加一个添加图片的按钮
        if (getData().size() < 12) {
            PublishGoodsPicBean f = new PublishGoodsPicBean("", 2);
            getData().add(f);
        }
        notifyDataSetChanged();
    }

    protected void bindItem(final BaseViewHolder viewHolder, final PublishGoodsPicBean item) {
        // Fixed when the row is bound; both click handlers below use this value.
        final int position = viewHolder.getAdapterPosition();
        final ImageView image = viewHolder.getView(R.id.im_takeup_pic1);

        switch (getItemViewType(position)) {
            // 2: 添加图片按钮
            case 2: {
                image.setImageResource(R.drawable.icon_takeup_pic);
                // The context must be an IdleGoodsEditActivity; any other context fails the cast
                // when the button is tapped.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IdleGoodsEditActivity) context).showPhotoPicker();
                    }
                });
                break;
            }
            // 1: 已选图片
            case 1: {
                com.bumptech.glide.Glide.with(context)
                        .load(item.photoUrl)
                        .centerCrop()
                        .crossFade()
                        .into(image);

                ImageView im_icon_del1 = viewHolder.getView(R.id.im_icon_del1);
                im_icon_del1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData().remove(position);
                        Set<Map.Entry<String, String>> map = SearchHistoryManager.getInstance().getSelectedMap().entrySet();
                        // Keys are saved before the clear so the same keys can be re-put; the loop
                        // below reads list.get(i) for i up to 11, so the map must hold at least 12
                        // keys.
                        List<String> list = new ArrayList<>();
                        for (Map.Entry<String, String> entry : map) {
                            list.add(entry.getKey());
                        }
                        SearchHistoryManager.getInstance().getSelectedMap().clear();
                        // 按删除后的顺序重新写回12个位置
                        for (int i = 0; i < 12; i++) {
                            String value = null;

                            // Slot i takes the URL of the i-th remaining item, or null past the
                            // end; e.g. photos p0, p1, p2 plus the add item, deleting p1, give p0,
                            // p2, the add item's empty string, then nulls, and loadPhotos skips
                            // the empty and null slots.
                            if (i < getData().size()) {
                                value = getData().get(i).photoUrl;
                            }
                            SearchHistoryManager.getInstance().getSelectedMap().put(list.get(i), value);
                        }

                        if (getData().size() < 12) {
                            PublishGoodsPicBean f = new PublishGoodsPicBean("", 2);
                            getData().add(f);
                        }
                        // Clears the items and rebuilds them from the rewritten map, so the grid
                        // matches the map.
                        loadPhotos();
                    }
                });

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageScaleActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The viewer gets every selected value joined into one string by
                        // SearchHistoryManager, plus the tapped position as its current item.
                        String imageUrl = SearchHistoryManager.getInstance().joinValues();
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("currentItem", position);
                        intent.putExtra("needShowPager", true);
                        context.startActivity(intent);
                    }
                });
                String photoUrl = item.photoUrl;
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishGoodsPicBean item) {
        bindItem(helper, item);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives both the layout chosen in onCreateViewHolder and the branch
        // taken in bindItem.
        return getData().get(position).type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 1 and 2 get a layout; loadPhotos creates items of just these two types.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_rl_add_photo, parent, false);
            return new BaseViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_rl_photo, parent, false);
            return new BaseViewHolder(view);
        }
        return null;
    }
}
