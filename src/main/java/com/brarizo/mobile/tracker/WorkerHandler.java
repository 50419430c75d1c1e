/*
 * Handles the worker thread's messages. These register the accelerometer listener, start the
 * periodic snapshot timer once connected, stop the tracker, flush, and post SnapshotTask for
 * snapshots that ReportHandler built. Code 30 must have created the sensor listener before code 40
 * resets it, and codes 20, 70 and 80 must carry a SnapshotData.
 */
package com.brarizo.mobile.tracker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarizo.mobile.model.SnapshotData;
import com.brarizo.mobile.util.AccelerometerListener;

import java.util.Timer;

/**
 * 工作线程Handler，处理快照发送
 */
final class WorkerHandler extends Handler {

    final ViewTracker tracker;
    private final Context context;

    WorkerHandler(ViewTracker viewTracker, Looper looper, Context context) {
        super(looper);
        tracker = viewTracker;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        SnapshotData snapshotData;
        if (message.obj != null) {
            snapshotData = (SnapshotData) message.obj;
        } else {
            snapshotData = null;
        }
        switch (message.what) {
            case 10:
                // Acts only when not connected and a report is pending; clearing pendingReport
                // stops repeated code 10 messages from requesting more than one forced snapshot
                // until code 80 sets it again.
                if (!tracker.connected && tracker.pendingReport) {
                    Uploader.getInstance().attachHandler(this);
                    tracker.pendingReport = false;
                    tracker.mHandler.sendEmptyMessage(80);
                }
                break;
            case 30:
                if (tracker.sensorListener == null || tracker.sensorManager == null) {
                    tracker.sensorListener = new AccelerometerListener(tracker.context, tracker.handler);
                    tracker.sensorManager = (SensorManager) tracker.context.getSystemService(Context.SENSOR_SERVICE);
                    tracker.sensorManager.registerListener(tracker.sensorListener, tracker.sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                }
                break;
            case 40:
                // Dereferences sensorListener, so code 30 must have run first; once connected, the
                // sensor is unregistered.
                tracker.sensorListener.reset();
                tracker.connected = true;
                tracker.unregisterSensor();

                // 开启定时快照
                if (tracker.timer == null && tracker.timerTask == null) {
                    tracker.timer = new Timer();
                    tracker.timerTask = new SnapshotTimerTask(tracker);
                    // Schedules SnapshotTimerTask at once and then every 3000 ms; the null checks
                    // keep a second code 40 from starting another timer.
                    tracker.timer.schedule(tracker.timerTask, 0, 3000);
                }
                break;
            case 50:
                tracker.stop();
                break;
            case 110:
                tracker.stop();
                break;
            case 20:
            case 70:
                tracker.sendSnapshot(snapshotData, false);
                break;
            case 80:
                // Clearing lastHash keeps a forced snapshot from being skipped as unchanged. A
                // forced report without a screenshot sets pendingReport again, so a later code 10
                // can retry.
                tracker.lastHash = "";
                if (snapshotData.screenshot == null) {
                    tracker.pendingReport = true;
                }
                tracker.sendSnapshot(snapshotData, true);
                break;
            case 100:
                Context context = this.context;
                Flusher.flush();
                break;
            default:
                break;
        }
    }
}
