/*
 * start stores the time left, removes any pending tick, shows the value and posts the first tick
 * one second later. Each tick then takes off a second and posts the next until zero, when it calls
 * the listener.
 */
package com.velritec.fgsdk.ui.myview.cv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss, counting down once a second, and tells its listener when it
 * reaches zero.
 */
public class CountdownView extends TextView {
    private long remaining;
    private OnCountdownEndListener listener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView view);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    public void start(long millisecond) {
        remaining = millisecond;
        // Removing the pending tick means a second start restarts the count instead of running two
        // at once.
        removeCallbacks(tick);
        show();
        postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero, so start(2500) goes to 1500, then 500, then 0, and the end comes on
            // the third tick.
            remaining = Math.max(0, remaining - 1000);
            show();
            if (remaining > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onEnd(CountdownView.this);
            }
        }
    };

    private void show() {
        long seconds = remaining / 1000;
        // For example, 3725 seconds shows 01:02:05; hours do not wrap, so 100 hours shows as 100.
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
