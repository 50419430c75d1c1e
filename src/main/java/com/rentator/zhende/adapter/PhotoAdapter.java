package com.rentator.zhende.adapter;

import android.content.Context;

import com.rentator.zhende.bean.LeaseImageBean;

import java.util.ArrayList;

/**
 * 发布租赁商品 / 晒单时选择的图片网格（LeaseSendGoodsActivity、LeaseSendShowOrderActivity 用），
 * 即 {@link LeaseSendGoodsPhotoAdapter}：同一布局 item_lease_send_goods_photo，最后一格
 * （isAddImage 为 true）是“添加图片”。点击回调改用调用方的 {@link OnPhotoActionListener}。
 */
public class PhotoAdapter extends LeaseSendGoodsPhotoAdapter {

    /**
     * Positions are adapter positions read at click time.
     */
    public interface OnPhotoActionListener {
        //点击“添加图片”
        void onAddPhotoClick();

        //点击图片，浏览大图
        void previewPhoto(int position);

        //点击图片右上角的删除
        void removePhoto(int position);

        /**
         * 设置的图片列表为空（连“添加图片”格也没有）时调用。
         */
        default void onAdapterEmpty() {
        }
    }

    private OnPhotoActionListener photoListener;

    public PhotoAdapter(Context context) {
        super(context);
    }

    /**
     * Same as setPhotos: keeps the list by reference and does not notify.
     */
    public void setData(ArrayList<LeaseImageBean> photos) {
        setPhotos(photos);
    }

    @Override
    public void setPhotos(ArrayList<LeaseImageBean> photos) {
        super.setPhotos(photos);
        if ((photos == null || photos.isEmpty()) && photoListener != null) {
            photoListener.onAdapterEmpty();
        }
    }

    /**
     * A null listener drops the clicks.
     */
    public void setOnPhotoActionListener(final OnPhotoActionListener listener) {
        photoListener = listener;
        if (listener == null) {
            setListener(null);
            return;
        }
        setListener(new LeaseSendGoodsPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onPhotoClick(int position) {
                listener.previewPhoto(position);
            }

            @Override
            public void onDeleteClick(int position) {
                listener.removePhoto(position);
            }

            @Override
            public void onAddClick() {
                listener.onAddPhotoClick();
            }
        });
    }
}
