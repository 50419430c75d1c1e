package com.rentator.zhende.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件（支付时限）：{@link #start(long)} 传入剩余毫秒数后，每秒刷新显示剩余时间
 * （"HH:mm:ss"，超过一天时前面加 "N天 "），到 0 时回调一次 {@link OnCountdownEndListener#onEnd(CountdownView)}。
 * <p>
 * 计时按开机时钟（elapsedRealtime）算终点，所以只在控件显示在窗口上时刷新；
 * 离开窗口再回来时按实际经过的时间接着显示，期间已经到点的话回来时立即回调结束。
 */
public class CountdownView extends TextView {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private OnCountdownEndListener onCountdownEndListener;
    /**
     * elapsedRealtime at which the remaining time reaches zero; only meaningful while running.
     */
    private long endTime;
    private boolean running;
    private boolean attached;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public CountdownView(Context context) {
        super(context);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextColor(Color.parseColor("#FF2A51"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setText(format(0));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /**
     * Starts counting down from millis milliseconds, replacing any countdown already running.
     * A value of 0 or less ends at once (the end listener is called).
     */
    public void start(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millis);
        running = true;
        update();
    }

    /**
     * Shows the time left and schedules the next refresh at the next whole second, or ends the
     * countdown when no time is left.
     */
    private void update() {
        removeCallbacks(tick);
        if (!running) {
            return;
        }
        long remaining = endTime - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            running = false;
            setText(format(0));
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        setText(format(remaining));
        if (attached) {
            // The shown value drops to the next second when remaining crosses a multiple of 1000.
            long delay = remaining % SECOND;
            postDelayed(tick, delay == 0 ? SECOND : delay);
        }
    }

    /**
     * Whole seconds are shown, rounded down: 61500 ms gives "00:01:01", 90000000 ms gives
     * "1天 01:00:00".
     */
    private static String format(long millis) {
        long days = millis / DAY;
        long hours = (millis % DAY) / HOUR;
        long minutes = (millis % HOUR) / MINUTE;
        long seconds = (millis % MINUTE) / SECOND;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天 " + time : time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (running) {
            update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnCountdownEndListener {
        /**
         * Called once when the countdown reaches zero.
         */
        void onEnd(CountdownView cv);
    }
}
