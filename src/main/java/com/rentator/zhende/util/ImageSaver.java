/*
 * Downloads the image at a URL on a new background thread, writes it under the zhende folder on
 * external storage, and reports the saved File to a listener. The worker thread hands the file
 * back through handler, so the listener runs on the thread that created this ImageSaver, which
 * must have a Looper because the Handler uses the no-argument constructor. The listener is read
 * only when that message arrives, so it can be set after downloadImage is called.
 */
package com.rentator.zhende.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 类描述：  从网络下载图片到本地
 */

public class ImageSaver {

    /**
     * Bound to the Looper of the constructing thread; each message carries the written File in
     * obj.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            File file = (File) msg.obj;
            if (listener != null) {
                listener.onImageSaved(file);
            }
        }
    };

    OnImageSavedListener listener;
    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "zhende";
    private Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public void setListener(OnImageSavedListener listener) {
        this.listener = listener;
    }

    public void downloadImage(final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String pic_url = url;
                    URL u = new URL(pic_url);
                    InputStream is = u.openStream();

                    String suffixName = pic_url.substring(pic_url.lastIndexOf("."));
                    File dir = new File(saveDirectory);
                    // Named by the current time in milliseconds with a .png extension whatever the
                    // source format, so each download writes a new file.
                    File imageFile = new File(dir.getPath(), System.currentTimeMillis() + ".png");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(imageFile);
                    byte[] b = new byte[1024];
                    int len = 0;
                    // Copies in 1024-byte chunks until read reports no more bytes.
                    while ((len = is.read(b)) > 0) {
                        out.write(b, 0, len);
                    }
                    is.close();
                    out.close();

                    Message message = new Message();
                    message.obj = imageFile;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public interface OnImageSavedListener {

        void onImageSaved(File imageFile);
    }
}
