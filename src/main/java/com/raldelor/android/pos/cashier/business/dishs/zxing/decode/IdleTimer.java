/*
 * Closes the scan screen's activity when five minutes pass without start being called again. start
 * re-arms a delayed finish on the main thread, cancel drops it, and shutdown cancels it and blocks
 * any later start from re-arming.
 */
package com.raldelor.android.pos.cashier.business.dishs.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页闲置计时：打开后五分钟没有扫到码就关掉扫码页，免得相机一直开着。
 */
public class IdleTimer {
    private static final long IDLE_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shutdown;
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public IdleTimer(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // Removing the pending finish first keeps at most one queued, so each call restarts the
        // full five minutes.
        cancel();
        if (!shutdown) {
            handler.postDelayed(finisher, IDLE_MS);
        }
    }

    public void cancel() {
        handler.removeCallbacks(finisher);
    }

    public void shutdown() {
        shutdown = true;
        cancel();
    }
}
