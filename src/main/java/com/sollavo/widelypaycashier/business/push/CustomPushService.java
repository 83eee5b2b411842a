/*
 * Bound-service stub: onBind returns no binder, so anyone who binds gets nothing to call.
 */
package com.sollavo.widelypaycashier.business.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的自定义推送服务，PushInitializer 初始化时交给个推 SDK（运行在 :pushservice 进程）
 */
public class CustomPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
