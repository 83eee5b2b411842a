/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr, not served), written from the calls in the
 * project: OCR. The SDK's token comes from Baidu's licence server, which checks the app's licence
 * (aip.license in assets); there is no such server or licence here, so initAccessToken refuses,
 * always, as that server does: onError 283501 "License file check error", and no token is kept.
 * Recognition needs that token, so recognizeIDCard and recognizeBankCard answer onError 110
 * "Access token invalid or no longer valid". Listeners are called on the calling thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final int ERROR_LICENSE_CHECK = 283501;
    private static final int ERROR_TOKEN_INVALID = 110;
    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Token from the licence file in assets (aip.license). */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        initAccessToken(listener, "aip.license", context);
    }

    /** Token from the named licence file: refused (see the top of the file). */
    public void initAccessToken(OnResultListener<AccessToken> listener, String licenseFile, Context context) {
        listener.onError(new OCRError(ERROR_LICENSE_CHECK, "License file check error"));
    }

    /** The token that initAccessToken got: none. */
    public String getLicense() {
        return null;
    }

    public void recognizeIDCard(IDCardParams param, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(ERROR_TOKEN_INVALID, "Access token invalid or no longer valid"));
    }

    public void recognizeBankCard(BankCardParams param, OnResultListener<BankCardResult> listener) {
        listener.onError(new OCRError(ERROR_TOKEN_INVALID, "Access token invalid or no longer valid"));
    }
}
