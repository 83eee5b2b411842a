/*
 * Carries the callback phase of a JS-to-Native call through the interceptor list, holding the JS
 * callback name, WebView, request and response. complete hands the next interceptor a new context
 * one position further and passes the same request and response unchanged. isJn answers true and
 * isNj false, so interceptors can tell this direction from the Native-to-JS one.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.WebView;

import java.util.List;

/**
 * JS接口调用Native，Native反馈的JS回调
 */
final class JsChain implements MessageInterceptor.JNCallbackContext {

    private String name;
    private WebView webView;
    private JNRequest request;
    private JNResponse response;
    private List<MessageInterceptor> handlers;
    private int index;

    JsChain(String name, WebView webView,
            JNRequest request, JNResponse response, List<MessageInterceptor> handlers, int index) {
        this.name = name;
        this.webView = webView;
        this.request = request;
        this.response = response;
        this.handlers = handlers;
        this.index = index;
    }

    @Override
    public boolean isNj() {
        return false;
    }

    @Override
    public boolean isJn() {
        return true;
    }

    @Override
    public String getJsCallback() {
        return name;
    }

    /**
     * complete the js callback chain
     */
    @Override
    public void complete() throws Exception {
        // Past the last interceptor the chain ends quietly, and with an empty list complete does
        // nothing.
        if (index >= handlers.size())
            return;

        MessageInterceptor handler = handlers.get(index);
        index++;

        MessageInterceptor.JNCallbackContext wrappedContext = new JsChain(name, webView, request, response, handlers, index);

        handler.handle(wrappedContext);

    }


    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public JNRequest getRequest() {
        return request;
    }

    @Override
    public JNResponse getResponse() {
        return response;
    }
}
