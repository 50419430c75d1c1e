/*
 * Counts strong accelerometer jolts and, once three land within the window, sends message 10 to
 * the given handler and starts counting afresh. Each reading becomes a g-force. Readings under 2.2
 * g are ignored, and so are jolts closer than 150 ms to the last counted one, so one long swing
 * counts once.
 */
package com.brarizo.mobile.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * 摇一摇监听：三次以上剧烈晃动（2 秒内）时向 Handler 发送消息 10，请求建立可视化埋点连接。
 */
public final class AccelerometerListener implements SensorEventListener {

    /** Message the worker handler treats as a request for a forced report. */
    private static final int MSG_SHAKE = 10;
    private static final float SHAKE_THRESHOLD_G = 2.2f;
    private static final long SHAKE_GAP_MS = 150;
    private static final long SHAKE_WINDOW_MS = 2000;
    private static final int SHAKE_COUNT = 3;

    private final Handler handler;
    private long firstShakeTime;
    private long lastShakeTime;
    private int shakeCount;

    public AccelerometerListener(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Example: values (20, 9.81, 0) give about (2.04, 1, 0) g, a force near 2.27, just over
        // the threshold.
        double gForce = Math.sqrt(gx * gx + gy * gy + gz * gz);
        if (gForce < SHAKE_THRESHOLD_G) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShakeTime < SHAKE_GAP_MS) {
            return;
        }
        // A count older than the window starts over: shakes at 0, 1000 and 2500 ms give counts 1,
        // 2, then 1 again, since 2500 is more than 2000 after the first.
        if (shakeCount == 0 || now - firstShakeTime > SHAKE_WINDOW_MS) {
            firstShakeTime = now;
            shakeCount = 0;
        }
        lastShakeTime = now;
        shakeCount++;
        if (shakeCount >= SHAKE_COUNT) {
            // Resetting before sending means the next message needs three fresh shakes.
            reset();
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SHAKE);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Forgets the shakes counted so far. */
    public void reset() {
        shakeCount = 0;
        firstShakeTime = 0;
        lastShakeTime = 0;
    }
}
