/*
 * Debug-only interceptor that BridgeHandler inserts just before itself when Hybrid.isDebug() is
 * true. Each handler builds a TreeMap of the page URL, the request, and where present the response
 * and callback, logs it as JSON, and then passes control on. A logging failure is caught and
 * printed, so the message still moves along the chain.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import unnamed.Logger;

/**
 * <p>
 * 调试拦截器（拦截方法调用前、调用后、回调前、回调后等可进行逻辑处理）
 */
final class LoggingHandler implements MessageInterceptor {

    @Override
    public void handle(NJRequestContext requestHandlerContext) throws Exception {
        WebView webView = requestHandlerContext.getWebView();
        NJRequest nativeRequest = requestHandlerContext.getRequest();
        try {
            Gson gson = Hybrid.getGson();
            // A TreeMap sorts keys, so the logged JSON always lists fields alphabetically, for
            // example pageUrl before request.
            Map<String, Object> logMap = new TreeMap<>();
            logMap.put("pageUrl", webView.getUrl());
            logMap.put("request", nativeRequest);
            Logger.debug("NJRequest: " + gson.toJson(logMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so an exception thrown further down the chain propagates to the
        // caller.
        requestHandlerContext.process(nativeRequest);
    }

    @Override
    public void handle(JNRequestContext requestHandlerContext) throws Exception {
        JNRequest jsRequest = requestHandlerContext.getRequest();
        try {
            Gson gson = Hybrid.getGson();
            Map<String, Object> logMap = new TreeMap<>();
            // The URL is read through the container, because this context exposes no WebView
            // directly.
            logMap.put("pageUrl", requestHandlerContext.getContainer().getWebView().getUrl());
            logMap.put("request", jsRequest);
            Logger.debug("", "JNRequest: " + gson.toJson(logMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestHandlerContext.process(jsRequest);
    }

    @Override
    public void handle(JNResponseContext responseHandlerContext) throws Exception {
        JNRequest jsRequest = responseHandlerContext.getRequest();
        JNResponse jsResponse = responseHandlerContext.getResponse();
        WebView webView = responseHandlerContext.getWebView();
        try {
            Gson gson = Hybrid.getGson();
            Map<String, Object> logMap = new TreeMap<>();
            logMap.put("pageUrl", webView.getUrl());
            logMap.put("request", jsRequest);
            // Both branches log the request and the response. Only the msg text differs: "需要回调"
            // when the request expects a callback, "无需回调" when it does not.
            if (jsRequest.hasCallback()) {
                logMap.put("response", jsResponse);
                logMap.put("msg", "需要回调");
                Logger.debug("JNResponse: " + gson.toJson(logMap));
            } else {
                logMap.put("request", jsRequest);
                logMap.put("response", jsResponse);
                logMap.put("msg", "无需回调");
                Logger.debug("JNResponse: " + gson.toJson(logMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the unchanged response on, so logging never alters what the page receives.
        responseHandlerContext.respond(jsResponse);
    }

    @Override
    public void handle(CallbackContext callbackContext) throws Exception {
        // The casts rely on isNj and isJn matching the context's concrete type. If neither is
        // true, nothing is logged, but complete() still runs.
        if (callbackContext.isNj()) {
            logNjCallback((NJCallbackContext) callbackContext);
        } else if (callbackContext.isJn()) {
            logJnCallback((JNCallbackContext) callbackContext);
        }
        callbackContext.complete();
    }

    /**
     * Logs the JS callback name alongside the page URL and the native-to-JS request.
     */
    private void logNjCallback(NJCallbackContext njCallbackContext) {
        WebView webView = njCallbackContext.getWebView();
        NJRequest njRequest = njCallbackContext.getRequest();
        String jsCallBack = njCallbackContext.getJsCallback();
        try {
            Gson gson = Hybrid.getGson();
            Map<String, Object> logMap = new TreeMap<>();
            logMap.put("jscallback", jsCallBack);
            logMap.put("pageUrl", webView.getUrl());
            logMap.put("request", njRequest);
            Logger.debug("", "NJCallback: " + gson.toJson(logMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the JNResponse log, with the JS callback name added.
     */
    private void logJnCallback(JNCallbackContext jnCallbackContext) {
        WebView webView = jnCallbackContext.getWebView();
        JNRequest jsRequest = jnCallbackContext.getRequest();
        JNResponse jsResponse = jnCallbackContext.getResponse();
        String jsCallBack = jnCallbackContext.getJsCallback();
        try {
            Gson gson = Hybrid.getGson();
            Map<String, Object> logMap = new TreeMap<>();
            logMap.put("jscallback", jsCallBack);
            logMap.put("pageUrl", webView.getUrl());
            logMap.put("request", jsRequest);
            if (jsRequest.hasCallback()) {
                logMap.put("response", jsResponse);
                logMap.put("msg", "需要回调");
                Logger.debug("JNCallback: " + gson.toJson(logMap));
            } else {
                logMap.put("request", jsRequest);
                logMap.put("response", jsResponse);
                logMap.put("msg", "无需回调");
                Logger.debug("JNCallback: " + gson.toJson(logMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
