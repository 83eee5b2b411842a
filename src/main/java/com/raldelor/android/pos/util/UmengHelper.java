/*
 * Wraps the Umeng analytics SDK. It does the one-time setup and forwards activity lifecycle and
 * page events.
 */
package com.raldelor.android.pos.util;

import android.content.Context;

import com.raldelor.android.pos.base.RunMode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengHelper {
    /**
     * 初始化友盟
     *
     * @param context Context
     */
    public static void initAnalytics(Context context) {
        //Debug模式下会显示日志信息
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Automatic activity duration tracking is off, so pages are counted only through the
        // onPageStart/onPageEnd pair.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Umeng does not install its own handler for uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false);
        // SDK logging is on for every run mode except 100.
        UMConfigure.setLogEnabled(RunMode.mode != 100);

    }

    /**
     * Pair each onResume with an onPause from the same activity so that session time is recorded.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page); //统计页面
    }

    /**
     * Use the same page name as the matching onPageStart.
     */
    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
