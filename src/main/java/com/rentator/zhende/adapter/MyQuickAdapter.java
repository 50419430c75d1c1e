/*
 * Shows the photos chosen for a new goods listing as a draggable grid whose items are rebuilt from
 * the map in SelectionHolder. loadPhotos makes a photo item (type 1) for each non-empty map value
 * and adds one add-photo item (type 2) while there are fewer than 12 photos. The add item opens
 * the sending activity's photo picker, and a photo opens ImageScaleActivity. A photo's delete icon
 * writes the remaining photos back into the map and then rebuilds.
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
import com.rentator.zhende.ui.activity.ImageScaleActivity;
import com.rentator.zhende.ui.activity.SendGoodsActivity;
import com.rentator.zhende.util.SelectionHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 拖动adapter
 */

public class MyQuickAdapter extends BaseItemDraggableAdapter<PublishGoodsPicBean, BaseViewHolder> {

    private Context context;

    public MyQuickAdapter(List<PublishGoodsPicBean> data, Context context) {
        super(data);
        this.context = context;
    }

    /**
     * Photo order follows the map's iteration order; null or empty values are dropped, so e.g.
     * values a, "", b yield a, b and then the add item.
     */
    public void loadPhotos() {
        getData().clear();
        notifyDataSetChanged();
        Set<Map.Entry<String, String>> map = SelectionHolder.getInstance().getSelections().entrySet();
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
        // Captured when the row is bound; both the delete and the preview handler below use this
        // value.
        final int position = viewHolder.getAdapterPosition();
        final ImageView image = viewHolder.getView(R.id.im_takeup_pic1);

        switch (getItemViewType(position)) {
            // 2: 添加图片按钮
            case 2: {
                image.setImageResource(R.drawable.icon_takeup_pic);
                // Tapping fails with a ClassCastException unless the context is a
                // SendGoodsActivity.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SendGoodsActivity) context).showPhotoPicker();
                    }
                });
                break;
            }
            // 1: 已选图片
            case 1: {
                // override(100, 100) makes Glide decode a 100 by 100 pixel image before
                // centre-cropping, keeping thumbnails small in memory.
                com.bumptech.glide.Glide.with(context)
                        .load(item.photoUrl)
                        .override(100, 100)
                        .centerCrop()
                        .crossFade()
                        .into(image);

                ImageView im_icon_del1 = viewHolder.getView(R.id.im_icon_del1);
                im_icon_del1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData().remove(position);
                        Set<Map.Entry<String, String>> map = SelectionHolder.getInstance().getSelections().entrySet();
                        // Keys are copied out before clear() so they can be reused; list.get(i)
                        // runs for i up to 11, so the map needs at least 12 keys.
                        List<String> list = new ArrayList<>();
                        for (Map.Entry<String, String> entry : map) {
                            list.add(entry.getKey());
                        }
                        SelectionHolder.getInstance().getSelections().clear();
                        // 按删除后的顺序重新写回12个位置
                        for (int i = 0; i < 12; i++) {
                            String value = null;

                            // Past the remaining items the slot gets null; e.g. a, b, c and the
                            // add item, deleting a, gives b, c, the add item's "", then nulls, and
                            // loadPhotos ignores the empty and null slots.
                            if (i < getData().size()) {
                                value = getData().get(i).photoUrl;
                            }
                            SelectionHolder.getInstance().getSelections().put(list.get(i), value);
                        }

                        if (getData().size() < 12) {
                            PublishGoodsPicBean f = new PublishGoodsPicBean("", 2);
                            getData().add(f);
                        }
                        // Rebuilds the items from the rewritten map so the grid matches it.
                        loadPhotos();
                    }
                });

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageScaleActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // SelectionHolder joins all selected values into one string, which is sent
                        // with the tapped position and needShowPager set to true.
                        String imageUrl = SelectionHolder.getInstance().joinSelections();
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("currentItem", position);
                        intent.putExtra("needShowPager", true);
                        context.startActivity(intent);
                    }
                });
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
        // Each item's type picks its layout in onCreateViewHolder and its branch in bindItem.
        return getData().get(position).type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts exist only for types 1 and 2, the two types loadPhotos creates.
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
