/*
 * Callbacks for reporting a download's start, progress, finished file, or failure.
 */
package com.rentator.zhende.net;

import java.io.File;

public interface DownloadListener {
    void onStart(int maxnum);
    void onProgress(int progress,int max);
    void onSuccess(int progress, File file);
    void onError(Exception e);
}
