package com.raldelor.android.pos.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards against repeated taps: a tap counts only when the last counted one is at least the given
 * time ago (500 ms unless said). The screens ask under several names. A guard for one view
 * (check(View), allow(EditText)) keeps its own time.
 */
public class ClickGuard {

    private static final int DEFAULT_INTERVAL = 500;

    private static long lastTime;

    private static final Map<View, Long> viewTimes = new WeakHashMap<>();

    public static synchronized boolean canClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < intervalMs) {
            return false;
        }
        lastTime = now;
        return true;
    }

    public static boolean canClick() {
        return canClick(DEFAULT_INTERVAL);
    }

    public static boolean allowClick() {
        return canClick(DEFAULT_INTERVAL);
    }

    public static boolean check() {
        return canClick(DEFAULT_INTERVAL);
    }

    public static boolean check(int intervalMs) {
        return canClick(intervalMs);
    }

    public static boolean isAllowed() {
        return canClick(DEFAULT_INTERVAL);
    }

    public static boolean isAllowed(int intervalMs) {
        return canClick(intervalMs);
    }

    public static boolean isClickAllowed() {
        return canClick(DEFAULT_INTERVAL);
    }

    public static boolean isClickAllowed(int intervalMs) {
        return canClick(intervalMs);
    }

    public static synchronized boolean check(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = viewTimes.get(view);
        if (last != null && now - last < DEFAULT_INTERVAL) {
            return false;
        }
        viewTimes.put(view, now);
        return true;
    }

    public static boolean allow(View view) {
        return check(view);
    }
}
