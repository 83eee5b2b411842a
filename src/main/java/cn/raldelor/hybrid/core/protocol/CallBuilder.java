/*
 * Collects a module name and optional data into a Native-to-JS request bound to one WebView, then
 * hands it to WebViewBridge.dispatchRequest, which runs the interceptor chain on the WebView's
 * thread.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.Serializable;

import unnamed.R;
import unnamed.EmptyUtils;

/**
 * 提供链式的js的API
 */
public class CallBuilder {

    WebView webView;
    NJRequest request;

    CallBuilder(WebView webView, String module) {
        this.webView = webView;
        request = new NJRequest(module);
    }

    public CallBuilder setData(Serializable data) {
        request.setData(data);
        return this;
    }

    public CallBuilder data(Serializable data) {
        return setData(data);
    }

    public void send(ValueCallback<String> callback) {
        sendWithCallback(callback);
    }

    public void send() {
        sendWithCallback(null);
    }

    /**
     * @param callback webview Ready where the request sended.
     */
    public void sendWithCallback(ValueCallback<String> callback) {
        // When EmptyUtils reports the payload as empty, a bare Object replaces it so the request
        // always carries some data when serialized.
        if (EmptyUtils.isEmpty(request.getData())) {
            request.setData(new Object());
        }
        //保存当前页的webview是否准备好的回调接口。
        webView.setTag(R.id.webview_tag_bridge_ready_callback, callback);
        WebViewBridge.dispatchRequest(webView, request);
    }
}
