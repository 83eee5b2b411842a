/*
 * Passes the Native answer to a JS request through the interceptor list for one WebView. respond
 * hands the next interceptor a fresh chain one index further, carrying the response given as
 * argument with the fixed request, and does nothing once the list is exhausted.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.WebView;

import java.util.List;

public final class ResponseChain implements MessageInterceptor.JNResponseContext {

    private WebView webView;

    private JNResponse response;
    private JNRequest request;
    private List<MessageInterceptor> handlers;
    private int index;

    public ResponseChain(WebView webView, JNRequest request, JNResponse response, List<MessageInterceptor> handlers, int index) {
        this.webView = webView;
        this.request = request;
        this.response = response;
        this.handlers = handlers;
        this.index = index;
    }

    @Override
    public JNRequest getRequest() {
        return request;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public JNResponse getResponse() {
        return response;
    }

    @Override
    public void respond(JNResponse response) throws Exception {
        if (index >= handlers.size())
            return;

        MessageInterceptor handler = handlers.get(index);
        index++;

        // A handler that never calls respond on its context ends the walk there.
        MessageInterceptor.JNResponseContext wrappedContext = new ResponseChain(webView, request, response, handlers, index);
        handler.handle(wrappedContext);
    }
}
