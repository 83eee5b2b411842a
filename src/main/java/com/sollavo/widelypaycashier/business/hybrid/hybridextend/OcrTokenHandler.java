/*
 * Obtains an OCR access token with the stored API key whenever an event arrives, then opens the
 * camera page in the requested mode. An application-wide lifecycle listener is registered after
 * the launch. When the camera page is destroyed, the listener reads the captured content type and
 * file path and reports them through the stored callback; if the host activity is destroyed
 * instead, it only unregisters. A token failure is reported as a failure message.
 */
package com.sollavo.widelypaycashier.business.hybrid.hybridextend;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import unnamed.ActivityResumeCallback;
import unnamed.EventCallback;
import unnamed.MessageCallback;

/**
 * 利用 BaiDu SDK 获取 Token
 */
public class OcrTokenHandler implements EventCallback {

    private MessageCallback resultCallback;
    private Activity activity;
    private int cameraMode;
    private String apiKey;

    public OcrTokenHandler(Activity activity, String apiKey) {
        this.activity = activity;
        this.apiKey = apiKey;
    }

    @Override
    public void onEvent(int cameraMode, MessageCallback callback) {
        // Each event replaces the callback and the mode, so a later event that arrives before the
        // camera closes redirects the result.
        this.resultCallback = callback;
        this.cameraMode = cameraMode;
        initOcr(apiKey);
    }

    // 回调拍照结果
    private void notifyResult(String type, String path) {
        if (resultCallback != null) {
            // An empty first or second argument is reported as a plain finish; only when both are
            // present are they passed on.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(path)) {
                resultCallback.onFinish();
            } else {
                resultCallback.onFailureDetail(type, path);
            }
        }
    }


    // 通过第三方SDK获取识别token，之后打开照相机
    private void initOcr(String hybridApiKey) {
        OCR.getInstance(activity).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                handleToken(accessToken);
            }

            private void handleToken(AccessToken token) {
                CameraActivity.start(activity, cameraMode);
                // Registered only after a token succeeds, so no listener is left behind when token
                // retrieval fails.
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
            }

            @Override
            public void onError(OCRError ocrError) {
                ocrError.printStackTrace();
                if (resultCallback != null) {
                    resultCallback.onFailure("token获取失败");
                }
            }
        }, hybridApiKey, activity);
    }

    // 相机页面销毁时取回结果；宿主页面销毁时注销监听
    private ActivityResumeCallback lifecycleCallback = new ActivityResumeCallback() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof CameraActivity) {
                // Unregistered before the results are read, so each camera launch is reported
                // once.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                CameraActivity cameraActivity = (CameraActivity) activity;
                String type = cameraActivity.getContentType();
                String path = cameraActivity.getFilePath();
                notifyResult(path, type);
            } else if (activity.equals(OcrTokenHandler.this.activity)) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

}
