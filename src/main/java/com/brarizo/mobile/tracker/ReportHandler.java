/*
 * Runs on the looper of the thread that built the tracker and turns view-change and snapshot
 * requests into SnapshotData for the worker thread. Each message first refreshes the tracker's
 * clickable views and click targets. Only requests with a known code then build a snapshot, which
 * goes to tracker.handler under a new code.
 */
package com.brarizo.mobile.tracker;

import android.os.Handler;
import android.os.Message;

import com.brarizo.mobile.model.SnapshotData;
import com.brarizo.mobile.util.DeviceUtils;

/**
 * 视图变化消息处理，构建Report
 */
final class ReportHandler extends Handler {

    final ViewTracker tracker;

    ReportHandler(ViewTracker viewTracker) {
        tracker = viewTracker;
    }

    /**
     * 执行截屏操作，并将数据转换到报文
     *
     * @param forceRequest 是否强制快照
     * @return Report 截屏报文
     */
    private SnapshotData buildReport(boolean forceRequest, boolean isNeedScreenshot) {
        SnapshotData snapshot = new SnapshotData();
        if (!DeviceUtils.isCaptureBlocked(tracker.context) && !DeviceUtils.isCapturePaused(tracker.context)) {
            // 强制快照上传 | 快照上传通道已打开
            if (forceRequest || tracker.connected) {
                // 屏幕方向未变化时才采集
                if (tracker.landscape == tracker.isPortrait()) {
                    // handleMessage has just stored isPortrait() in landscape, so this holds
                    // unless the orientation changed in between. With no activity, isPortrait()
                    // returns !landscape, so the test is always false and the snapshot stays
                    // empty.
                    snapshot.views.addAll(tracker.views);
                }
                if (tracker.landscape == tracker.isPortrait()) {
                    snapshot.screenshot = DeviceUtils.takeScreenshot(tracker.activity);
                }
            }
        }
        return snapshot;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // 未附加时不处理
        if (!tracker.attached) {
            return;
        }
        // 刷新视图跟踪部分参数
        tracker.landscape = tracker.isPortrait();
        tracker.refreshViews();
        tracker.refreshClickTargets();

        // 空Handler不处理
        if (tracker.handler == null) {
            return;
        }

        Message snapshotWorkerMessage = null;
        // Code 80 yields a forced snapshot sent on as 80, while 60 becomes 70 and 1000 becomes 20,
        // both unforced; any other code, such as the 0 posted by layout and scroll callbacks, only
        // refreshes.
        switch (message.what) {
            case 80:
                snapshotWorkerMessage = tracker.handler.obtainMessage(80, buildReport
                        (true, true));
                break;
            case 60:
                snapshotWorkerMessage = tracker.handler.obtainMessage(70, buildReport
                        (false, true));
                break;
            case 1000:
                snapshotWorkerMessage = tracker.handler.obtainMessage(20, buildReport
                        (false, true));
                break;
            default:
                break;
        }
        if (snapshotWorkerMessage != null) {
            tracker.handler.sendMessage(snapshotWorkerMessage);
        }
    }
}
