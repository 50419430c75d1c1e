/*
 * Shows an order's photo URLs as centre-cropped thumbnails loaded with Glide, and opens a
 * full-screen viewer on tap. The viewer receives every URL at once as one comma-joined string
 * together with the tapped index, so it can page through all of them starting at that photo.
 * setPhotos does not notify; the caller follows it with notifyDataSetChanged.
 */
package com.rentator.zhende.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentator.zhende.R;
import com.rentator.zhende.ui.activity.ImageScaleActivity;

import java.util.List;

public class LeaseOrderPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> photos;
    private Context context;

    public LeaseOrderPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        if (holder != null) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            String imgUrl = photos.get(i);
            if (imgUrl != null) {
                // Shows the placeholder drawable until the image arrives; a null URL skips loading
                // entirely.
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl)
                        .placeholder(R.drawable.loginoff)
                        .centerCrop()
                        .crossFade()
                        .into(vh.photoView);
            }
            vh.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins URLs with commas and no trailing comma: ["a", "b", "c"] gives "a,b,c",
                    // and a single URL gives just that URL.
                    String urls = "";
                    for (int m = 0; m < photos.size(); m++) {
                        if (m == photos.size() - 1) {
                            urls += photos.get(m);
                        } else {
                            urls += photos.get(m) + ",";
                        }
                    }
                    Intent intent = new Intent(context, ImageScaleActivity.class);
                    // The new-task flag lets startActivity work even if the context passed in is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("imageUrl", urls);
                    // i is the bind-time position captured as final, used as the viewer's starting
                    // page.
                    intent.putExtra("currentItem", i);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lease_order_show_photo, viewGroup, false);
        PhotoViewHolder vh = new PhotoViewHolder(view);
        return vh;
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }
}
