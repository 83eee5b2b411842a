/*
 * Forwards a Native-to-JS request through the interceptor list bound to one WebView. Each process
 * call gives the interceptor at the current index a new chain one step further, and nothing
 * happens once the index reaches the list size.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.WebView;

import java.util.List;

/**
 * Chain for Native requests going to JS. WebViewBridge.dispatchRequest starts it at index 0 on the
 * WebView's thread.
 */
public class JsRequestChain implements MessageInterceptor.NJRequestContext {

    private WebView webView;
    private NJRequest request;
    private List<MessageInterceptor> handlers;
    private int index;

    public JsRequestChain(WebView webView, NJRequest request,
                          List<MessageInterceptor> handlers, int index) {
        this.webView = webView;
        this.request = request;
        this.handlers = handlers;
        this.index = index;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public NJRequest getRequest() {
        return request;
    }

    @Override
    public void process(NJRequest request) throws Exception {
        if (index >= handlers.size())
            return;

        MessageInterceptor handler = handlers.get(index);
        index++;

        // The request passed in travels on, not the stored one, so an interceptor can substitute a
        // different request for those after it.
        MessageInterceptor.NJRequestContext wrappedContext = new JsRequestChain(webView, request, handlers, index);
        handler.handle(wrappedContext);
    }
}
