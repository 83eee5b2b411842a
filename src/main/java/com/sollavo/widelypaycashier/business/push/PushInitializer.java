/*
 * Starts the push SDK with CustomPushService and registers IGTIntentService to receive its
 * callbacks, using the application context for both calls.
 */
package com.sollavo.widelypaycashier.business.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 初始化个推并注册消息接收服务
 */
public class PushInitializer {

    public static void init(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext(), CustomPushService.class);
        // 注册接受消息类
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), IGTIntentService.class);
    }
}
