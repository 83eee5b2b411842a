/*
 * Supplies the hybrid layer's settings for a host activity: the default title, the token provider,
 * the title bar style, and handlers for photos, OCR, speech and scanning. Each getter builds a new
 * object bound to the host on every call. buildUserAgent is static, so H5Fragment uses it as well
 * to extend its WebView user agent.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import android.app.Activity;
import android.os.Build;

import cn.raldelor.libspeech.SpeechAsrController;

import com.raldelor.android.pos.base.AppContext;
import com.sollavo.widelypaycashier.business.hybrid.hybridextend.OcrTokenHandler;
import com.sollavo.widelypaycashier.business.hybrid.hybridextend.WcScanHandler;

import unnamed.AppVersionUtils;
import unnamed.AsyncLoader;
import unnamed.CallbackRegistry;
import unnamed.DataSource;
import unnamed.DisplayUtils;
import unnamed.EventCallback;
import unnamed.HybridConfig;
import unnamed.HybridDataSource;
import unnamed.ScanClient;
import unnamed.TitleBarStyle;

public class MyHybridSetting extends HybridConfig {

    @Override
    public String getDefaultTitle(Activity host) {
        StringBuffer userAgent = new StringBuffer();
        userAgent.append(buildUserAgent());
        return userAgent.toString();
    }

    @Override
    public CallbackRegistry getAuthClient(Activity host) {
        // 提供登录信息
        return new HybridTokenProvider();
    }

    /**
     * Builds "samplecashier/<version>(Android <model>; <release>; <density>)". The density is a
     * float, so it prints with a decimal, such as 2.0.
     */
    public static String buildUserAgent() {
        String appVersion = AppVersionUtils.getAppVersion(AppContext.get());
        float density = DisplayUtils.getDensity();
        // No spaces surround the version, so the version text is placed directly before
        // "(Android".
        return "samplecashier/" +
                appVersion +
                "(Android " +
                Build.MODEL +
                "; " +
                Build.VERSION.RELEASE +
                "; " +
                density +
                ")";
    }


    @Override
    public TitleBarStyle getTitleBarStyle(Activity host) {
        return new NavBarTheme();
    }

    @Override
    public DataSource getPhotoClient(Activity host) {
        return new HybridDataSource(host);
    }

    @Override
    public EventCallback getOcrClient(Activity host) {
        return new OcrTokenHandler(host,"aip.license");
    }


    @Override
    public AsyncLoader getAsrClient(Activity host) {
        return new SpeechAsrController(host);
    }

    @Override
    public ScanClient getScanClient(Activity host) {
        return new WcScanHandler(host);
    }
}
