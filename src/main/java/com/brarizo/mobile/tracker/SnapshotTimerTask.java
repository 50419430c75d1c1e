package com.brarizo.mobile.tracker;

import java.util.TimerTask;

/**
 * 定时快照：连接建立后每次运行都请求一次（非强制的）快照报文。
 */
final class SnapshotTimerTask extends TimerTask {

    private final ViewTracker tracker;

    SnapshotTimerTask(ViewTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // ReportHandler turns 1000 into an unforced report for the worker.
        tracker.mHandler.sendEmptyMessage(1000);
    }
}
