/*
 * Downloads a URL into a local file on a thread that the constructor starts and reports to a
 * DownloadCallback. run reads the content length, recreates the target file and its parent
 * folders, then copies the stream in 4 KB chunks while sending percentage updates. On success the
 * callback gets a final 100 and the file, and an IOException goes to onError instead. Callbacks
 * run on the download thread, not the UI thread.
 */
package com.rentator.zhende.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {

    private String url;
    private String filePath;
    DownloadCallback listener;//监听
    float totalLength;
    File targetFile;

    public DownloadTask(String url, String filePath, DownloadCallback listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        // The thread starts inside the constructor, so every field must be assigned before this
        // line.
        new Thread(this).start();
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;

        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Kept as a float so that the percent division below is not integer division.
            totalLength = connection.getContentLength();
            InputStream inputStream = url.openStream();

            targetFile = new File(filePath);
            // An existing file is deleted and recreated, so a download always starts from an empty
            // file; both branches create a missing parent folder.
            if (!targetFile.exists()) {
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                targetFile.createNewFile();
            } else {
                targetFile.delete();
                if (!targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                targetFile.createNewFile();
            }


            FileOutputStream fos = new FileOutputStream(filePath);
            int directLength = 0;
            byte[] buff = new byte[1024 * 4];//分段请求网络连接，分段将文件保存到本地。
            float hasRead = 0;//已下载的字节数
            if (listener != null) {
                listener.onProgress(100);
            }
            // 每增长5%通知一次进度
            int threshold = 0;
            while ((directLength = inputStream.read(buff)) != -1) {
                fos.write(buff, 0, directLength);
                hasRead += directLength;
                // With totalLength 200000 and 12288 bytes read, percent is 6, which exceeds
                // threshold 0, so one update is sent and threshold becomes 5; threshold rises only
                // 5 per update, so one large jump can trigger updates on several later chunks.
                int percent = (int) (hasRead / totalLength * 100);
                if (percent > threshold) {
                    if (listener != null) {
                        listener.onProgressChanged(percent, 100);
                    }
                    threshold += 5;
                }
            }
            if (listener != null) {
                // A final 100 is sent even if the truncated percentage never reached it.
                listener.onProgressChanged(100, 100);
            }
            try {
                fos.close();
                inputStream.close();
                connection.disconnect();
                // onComplete is reached only when closing succeeds; a failure while closing
                // reports onError instead.
                if (listener != null) {
                    listener.onComplete(100, targetFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(e);
                }
            }


        } catch (IOException e) {
            // Errors from connecting, creating the file or reading end up here.
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }

        }

    }

}
