/*
 * Builds a PopupWindow around an inflated layout and fills its ListView from a folder list through
 * an inner BaseAdapter. Each row is built in code by a RowHolder, which the adapter keeps as the
 * row's tag and reuses when the ListView recycles the row. Cover images load through Glide into
 * the holder's image view. A tap looks up the folder at that position in the same list the adapter
 * reads and passes it to the listener, if one is set.
 */
package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentator.zhende.R;
import com.rentator.zhende.bean.ImageFloder;

import java.util.List;

/**
 * 选图页底部弹出的图片文件夹列表：内容是 list_dir 布局（里面的 ListView id_list_dir），
 * 每行显示文件夹的第一张图、文件夹名和图片张数；点一行时回调 {@link DirSelectListener#onFolderSelected(ImageFloder)}
 * （由调用方决定何时 dismiss）。点外部或按返回键关闭。
 */
public class DirPopupWindow extends PopupWindow {

    /**
     * Kept by reference, so the adapter and the click handler both read the list the caller
     * passed.
     */
    private final List<ImageFloder> folders;
    private final Context context;
    private DirSelectListener dirSelectListener;

    /**
     * @param width       popup width (e.g. MATCH_PARENT)
     * @param height      popup height in pixels
     * @param folders     the folders to list, shown in this order
     * @param contentView the inflated list_dir layout
     */
    public DirPopupWindow(int width, int height, List<ImageFloder> folders, View contentView) {
        // The last argument makes the popup focusable, which lets the back key reach it.
        super(contentView, width, height, true);
        this.folders = folders;
        // Taken from the content view, then used by the dp helper, by Glide and to create each
        // row's views.
        this.context = contentView.getContext();

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable with a background: a touch outside or the back key dismisses it.
        setTouchable(true);
        setOutsideTouchable(true);

        // The content view must contain a ListView with this id, or the cast or setAdapter call
        // fails here.
        ListView listView = (ListView) contentView.findViewById(R.id.id_list_dir);
        listView.setAdapter(new FolderAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing until a listener is set.
                if (dirSelectListener != null) {
                    // The adapter has no headers, so the tapped position indexes straight into the
                    // folder list.
                    dirSelectListener.onFolderSelected(DirPopupWindow.this.folders.get(position));
                }
            }
        });
    }

    public void setDirSelectListener(DirSelectListener listener) {
        this.dirSelectListener = listener;
    }

    /**
     * Converts dp to pixels and truncates: at density 1.5, dp(10) gives 15 and dp(12.5) gives 18.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * One row per folder: cover image, then the name over the picture count.
     */
    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows an empty list.
            return folders == null ? 0 : folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            // A new row is built and its holder stored in the tag; a recycled row gives its holder
            // back through that tag.
            if (convertView == null) {
                holder = new RowHolder();
                convertView = holder.build();
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            ImageFloder folder = folders.get(position);
            holder.nameText.setText(folder.getName());
            // The count is followed by 张: 12 shows "12张".
            holder.countText.setText(folder.getCount() + "张");
            // Reset first, so a recycled row whose folder has no first image doesn't keep the
            // previous folder's cover.
            holder.coverImage.setImageResource(R.drawable.pictures_no);
            if (folder.getFirstImagePath() != null) {
                Glide.with(context).load(folder.getFirstImagePath())
                        .placeholder(R.drawable.pictures_no)
                        .centerCrop()
                        .into(holder.coverImage);
            }
            return convertView;
        }
    }

    private class RowHolder {
        ImageView coverImage;
        TextView nameText;
        TextView countText;

        /**
         * Creates the row's views and stores them in this holder's fields, which getView fills on
         * each bind.
         */
        View build() {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(10);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            coverImage = new ImageView(context);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A square cover of 80dp per side.
            int size = dp(80);
            row.addView(coverImage, new LinearLayout.LayoutParams(size, size));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 makes the text column take all the width left after the
            // cover and its margin.
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textsParams.leftMargin = dp(12);
            row.addView(texts, textsParams);

            nameText = new TextView(context);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            nameText.setTextColor(Color.parseColor("#333333"));
            // A long folder name stays on one line.
            nameText.setSingleLine(true);
            texts.addView(nameText);

            countText = new TextView(context);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            countText.setTextColor(Color.parseColor("#999999"));
            LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            countParams.topMargin = dp(4);
            texts.addView(countText, countParams);
            return row;
        }
    }

    /**
     * Implemented by the caller to learn which folder was tapped.
     */
    public interface DirSelectListener {
        /**
         * The user tapped this folder in the list.
         */
        void onFolderSelected(ImageFloder floder);
    }
}
