/*
 * Shows photos picked for an outgoing post plus an add tile, and forwards taps to
 * OnPhotoActionListener. Each LeaseImageBean is either a chosen photo, shown with a delete button
 * and reported by current adapter position, or the add tile marked by isAddImage, which shows a
 * fixed drawable and calls onAddClick. The caller owns the list, including where the add tile
 * sits, and sets it through setPhotos.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.bean.LeaseImageBean;

import java.util.ArrayList;

public class LeaseSendGoodsPhotoAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<LeaseImageBean> photos;

    /**
     * Optional; taps are ignored while it is null.
     */
    OnPhotoActionListener listener;

    public void setPhotos(ArrayList<LeaseImageBean> photos) {
        this.photos = photos;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public LeaseSendGoodsPhotoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LeaseImageBean bean = photos.get(position);
        final PhotoViewHolder vh = (PhotoViewHolder) holder;
        if (bean != null) {
            if (bean.isAddImage) {
                // handle showing the last item, that's the image to add new ones
                com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.drawable.icon_takeup_pic)).into(vh.photoImage);
                // The add tile's image is the drawable resource loaded through Glide, with any
                // view background removed.
                vh.photoImage.setBackground(null);
                vh.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAddClick();
                    }
                });
                // Holders move between add-tile and photo rows on recycling, so the delete button
                // is both hidden and stripped of its handler.
                vh.deleteButton.setVisibility(View.GONE);
                vh.deleteButton.setOnClickListener(null);
            } else {
                // handle showing a chosen photo
                com.bumptech.glide.Glide.with(context).load(bean.imageUrl).into(vh.photoImage);
                vh.photoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions are read at tap time, so after a delete the remaining rows
                        // still report where they now are.
                        if (listener != null) listener.onPhotoClick(vh.getAdapterPosition());
                    }
                });
                // Shown again here because a holder last used as the add tile left it hidden.
                vh.deleteButton.setVisibility(View.VISIBLE);
                vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onDeleteClick(vh.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder viewHolder = new PhotoViewHolder(View.inflate(context, R.layout.item_lease_send_goods_photo, null));
        return viewHolder;
    }

    /**
     * Photo and delete callbacks carry an adapter position; the add callback needs none since the
     * tile carries no photo.
     */
    public interface OnPhotoActionListener {
        void onPhotoClick(int position);
        void onDeleteClick(int position);
        void onAddClick();
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoImage;
        public ImageView deleteButton;

        public PhotoViewHolder(View view) {
            super(view);
            photoImage = (ImageView) view.findViewById(R.id.im_takeup_pic1);
            deleteButton = (ImageView) view.findViewById(R.id.subduction_picl);
        }
    }

}
