/*
 * Starts the QR scan page with a fixed title and hint, then watches for that page's destruction
 * through an application-wide lifecycle listener. When the page is destroyed, the listener fetches
 * the scan result and passes it to the callback given to scan.
 */
package com.sollavo.widelypaycashier.business.hybrid.hybridextend;

import android.app.Activity;
import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity;
import com.sollavo.widelypaycashier.business.zxing.ScanModle;
import com.sollavo.widelypaycashier.business.zxing.WcScanActivity;

import unnamed.ActivityResumeCallback;
import unnamed.ScanClient;
import unnamed.SimpleCallback;

/**
 * 扫描二维码处理类
 */
public class WcScanHandler implements ScanClient {

    private SimpleCallback callback;
    private BaseActivity activity;

    public WcScanHandler(Activity activity) {
        // The cast requires a BaseActivity; any other Activity throws ClassCastException here.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void scan(SimpleCallback callback) {
        this.callback = callback;
        ScanModle scanModel = new ScanModle.Builder()
                .setTitle("扫描绑定二维码")
                .setHintText("请将青橙二维码置于扫码框内，自动扫描")
                .build();
        WcScanActivity.launch(activity, scanModel);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    // 回调扫描结果
    private void handleResult(String result) {
        if (callback != null) {
            // An empty or null result ends with onComplete; only non-empty text reaches onSuccess.
            if (TextUtils.isEmpty(result)) {
                callback.onComplete();
            } else {
                callback.onSuccess(result);
            }
        }
    }

    // 扫码页面销毁时取回扫描结果
    private ActivityResumeCallback lifecycleCallback = new ActivityResumeCallback() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof WcScanActivity) {
                // Only the scan page's destruction removes the listener; other activities being
                // destroyed leave it registered.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                WcScanActivity scanActivity = (WcScanActivity) activity;
                String result = scanActivity.getScanResult();
                handleResult(result);
            }
        }
    };
}
