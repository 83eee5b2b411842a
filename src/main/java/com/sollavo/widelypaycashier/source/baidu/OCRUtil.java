/*
 * Wraps two setup steps of the Baidu OCR SDK. The first fetches the OCR access token
 * asynchronously, logging success and showing a toast with the error message on failure. The
 * second initialises the camera's native quality-control helper with the licence held by the OCR
 * singleton. Its errors are turned into a toast. Neither method returns a result; every outcome is
 * reported only through callbacks.
 */
package com.sollavo.widelypaycashier.source.baidu;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.raldelor.android.pos.util.ToastUtil;

import unnamed.WcLog;

public class OCRUtil {

    public static final int REQUEST_CODE_CAMERA = 102;

    public static void initAccessToken(Context context){
        // The listener is called asynchronously, so this method returns before the token is known
        // and callers cannot assume OCR is ready right after it.
        OCR.getInstance(context).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                WcLog.debug("licence方式获取token成功");
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                ToastUtil.showToast("licence方式获取token失败: " + error.getMessage());
            }
        }, context);
    }

    public static void nativeInit(Context context){
        CameraNativeHelper.init(context, OCR.getInstance(context).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {

                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Codes 10, 11 and 12 get fixed Chinese messages; any other code is shown
                        // as its plain number.
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;

                            default:
                                msg = String.valueOf(errorCode);
                        }
                        ToastUtil.showToast("本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
    }
}
