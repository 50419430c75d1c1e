/*
 * Shows pictures from one folder as a selectable grid on top of CommonBaseAdapter, whose convert
 * is called with each file name. Selection is kept as full paths, basePath + "/" + name, in
 * selectedPaths. Taps add to or remove from that list, up to maxCount entries. convert reads the
 * list to redraw each item's mark.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.widget.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectAdapter extends CommonBaseAdapter<String>{

    private Context context2;
    /**
     * Public and returned as-is by getSelectedPaths, so callers read and can change the live list.
     */
    public List<String> selectedPaths = new ArrayList<String>();
    private String basePath;
    private int maxCount;

    public List<String> getSelectedPaths(){
        return selectedPaths;
    }

    public PictureSelectAdapter(Context context, List<String> mDatas, int itemLayoutId, String basePath, int maxCount) {
        super(context, mDatas, itemLayoutId);
        this.context2 = context;
        this.basePath = basePath;
        this.maxCount = maxCount;
    }

    @Override
    public void convert(BaseViewHolder2 helper, final String item) {

        // Resets the picture and the mark before loading, so whatever these views showed before is
        // replaced by the placeholder and the unselected mark.
        helper.setImageResource(R.id.id_item_image , R.drawable.pictures_no);
        helper.setImageResource(R.id.id_item_select , R.drawable.picture_unselected);

        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
        Glide.with(context2).load(basePath+"/"+item).placeholder(R.drawable.pictures_no).into(mImageView);

        mImageView.setColorFilter(null);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 已经选择过该图片
                if (selectedPaths.contains(basePath + "/" + item)) {
                    selectedPaths.remove(basePath + "/" + item);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                }
                // 未选择该图片
                else {
                    // Once maxCount paths are chosen, taps on unselected pictures do nothing. For
                    // example, with maxCount 9 and nine selected, a tenth tap adds nothing until
                    // one is removed.
                    if(selectedPaths.size() < maxCount){
                        selectedPaths.add(basePath + "/" + item);
                        mSelect.setImageResource(R.drawable.pictures_selected);
                        // A translucent black filter dims a selected picture.
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                }
            }
        });
        // Restores the selected look, after the reset above, for a picture already in
        // selectedPaths.
        if(selectedPaths.contains(basePath + "/" + item)){
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }
}
