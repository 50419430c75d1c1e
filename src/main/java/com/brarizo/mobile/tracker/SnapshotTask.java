/*
 * Runs on the worker thread to upload one snapshot. The screenshot is PNG-encoded, Base64-encoded
 * and hashed, and it is uploaded with the views only when the hash differs from the last stored
 * one. Otherwise, or when nothing may be sent, a heartbeat goes out instead. The bitmap is
 * recycled at the end, so each SnapshotData serves one run.
 */
package com.brarizo.mobile.tracker;

import android.graphics.Bitmap;
import android.util.Base64;

import com.brarizo.mobile.config.AgentConfig;
import com.brarizo.mobile.model.SnapshotData;
import com.brarizo.mobile.util.DeviceUtils;
import com.brarizo.mobile.util.Logger;
import com.brarizo.mobile.util.MessageBuilder;

import java.io.ByteArrayOutputStream;

/**
 * 发送快照报文
 */
final class SnapshotTask implements Runnable {

    final ViewTracker tracker;
    private final boolean forced;
    private final SnapshotData snapshot;

    SnapshotTask(ViewTracker viewTracker, boolean isForced, SnapshotData data) {
        tracker = viewTracker;
        forced = isForced;
        snapshot = data;
    }

    @Override
    public final void run() {
        // 快照上传
        if ((forced && snapshot.screenshot != null) || (tracker.connected && snapshot.screenshot != null)) {
            // Base64报文压缩
            Bitmap screenImage = snapshot.screenshot;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 50 does not change the output.
            screenImage.compress(Bitmap.CompressFormat.PNG, 50, baos);
            String encodeImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            // 屏幕快照未更新或上传失败时发送心跳
            String encodeHash = DeviceUtils.hash(encodeImage);
            if (tracker.lastHash.equals(encodeHash) || !tracker.uploadData(encodeImage, forced, snapshot.views)) {
                Uploader.getInstance().send(MessageBuilder.buildMessage("heart_beat"), tracker.activity);
            } else {
                // lastHash changes only after a successful upload, so an image whose upload failed
                // is tried again on the next run.
                tracker.lastHash = encodeHash;
                if (AgentConfig.getInstance().isLogEnabled()) {
                    Logger.logError(encodeHash);
                }
            }
        } else {
            Uploader.getInstance().send(MessageBuilder.buildMessage("heart_beat"), tracker.activity);
        }
        snapshot.views.clear();
        if (snapshot.screenshot != null) {
            snapshot.screenshot.recycle();
            System.gc();
        }
    }
}
