/*
 * Callback contract for a download: preparation progress, per-task progress, the finished file,
 * and any error.
 */
package com.rentator.zhende.httputil;

import java.io.File;

public interface DownloadListener {

	public void onPrepareDownload(int percent);
	public void onDowningListener(int taskId,int percent);
	public void onComplete(int taskId, File result);
	public void onError(Exception e);

}
