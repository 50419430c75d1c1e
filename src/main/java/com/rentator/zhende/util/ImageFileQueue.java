package com.rentator.zhende.util;

import android.content.Context;

import java.io.File;

/**
 * 类描述：  把网络图片下载成本地文件，实现见 {@link ImageSaver}
 * 须在有 Looper 的线程（一般是主线程）创建，onFileReady 回调到这个线程。
 */
public class ImageFileQueue {

    private final ImageSaver saver;

    public ImageFileQueue(Context context) {
        saver = new ImageSaver(context);
    }

    /**
     * 在新线程下载 url，完成后回调 {@link OnFileReadyListener#onFileReady(File)}；失败时不回调
     */
    public void download(String url) {
        saver.downloadImage(url);
    }

    public void setOnFileReadyListener(final OnFileReadyListener listener) {
        if (listener == null) {
            saver.setListener(null);
            return;
        }
        saver.setListener(new ImageSaver.OnImageSavedListener() {
            @Override
            public void onImageSaved(File imageFile) {
                listener.onFileReady(imageFile);
            }
        });
    }

    public interface OnFileReadyListener {
        void onFileReady(File imageFile);
    }
}
