/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served), written from the calls
 * in the project. Analytics is a remote service: the calls are accepted and the settings kept;
 * page and session events are only written to logcat.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL(0),
        E_UM_GAME(1);

        private final int mValue;

        EScenarioType(int value) {
            mValue = value;
        }

        public int toValue() {
            return mValue;
        }
    }

    private static boolean sActivityDurationTrack = true;
    private static boolean sCatchUncaughtExceptions = true;
    private static EScenarioType sScenarioType = EScenarioType.E_UM_NORMAL;

    public static void openActivityDurationTrack(boolean open) {
        sActivityDurationTrack = open;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        sScenarioType = type;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        sCatchUncaughtExceptions = enabled;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String viewName) {
        Log.d(TAG, "onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.d(TAG, "onPageEnd " + viewName);
    }
}
