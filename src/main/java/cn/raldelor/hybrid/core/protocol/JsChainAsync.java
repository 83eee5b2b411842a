/*
 * Carries the callback phase of a Native-to-JS call through the interceptor list, with the JS
 * callback name, WebView and request but no response object. It mirrors JsChain with the direction
 * flags reversed: isNj is true and isJn false.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.WebView;

import java.util.List;

/**
 * Native请求JS时的回调处理链
 */
final class JsChainAsync implements MessageInterceptor.NJCallbackContext {

    private String name;
    private WebView webView;
    private NJRequest request;
    private List<MessageInterceptor> handlers;
    private int index;

    JsChainAsync(String name, WebView webView,
                 NJRequest request, List<MessageInterceptor> handlers, int index) {
        this.name = name;
        this.webView = webView;
        this.request = request;
        this.handlers = handlers;
        this.index = index;
    }

    @Override
    public boolean isNj() {
        return true;
    }

    @Override
    public boolean isJn() {
        return false;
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
        if (index >= handlers.size())
            return;

        MessageInterceptor handler = handlers.get(index);
        index++;

        // Each step builds a new context rather than reusing this one, so the name, WebView and
        // request reach every later interceptor unchanged.
        MessageInterceptor.NJCallbackContext wrappedContext = new JsChainAsync(name, webView, request, handlers, index);

        handler.handle(wrappedContext);

    }


    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public NJRequest getRequest() {
        return request;
    }
}
