/*
 * Progress, completion and error callbacks for a file download.
 */
package com.rentator.zhende.net;

import java.io.File;

public interface DownloadCallback {

    void onProgress(int progress);

    void onProgressChanged(int progress, int max);

    void onComplete(int progress, File file);

    void onError(Exception e);

}
