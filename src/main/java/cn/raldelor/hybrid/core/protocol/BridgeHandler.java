/*
 * Last link of the message chains, where messages leave for the page or reach a native controller.
 * A native-to-JS request is sent into the WebView, and the JS result starts a fresh asynchronous
 * chain. A JS-to-native request is routed through Hybrid to a controller. A response is sent back
 * to the page, and its result starts a fresh synchronous chain. None of its handlers pass control
 * onward, so the chain stops here.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.Logger;

/**
 * <p>
 * H5-Native交互处理拦截器
 */
final class BridgeHandler implements MessageInterceptor {

    @Override
    public void handle(NJRequestContext requestHandlerContext) throws Exception {
        final WebView webView = requestHandlerContext.getWebView();
        final NJRequest request = requestHandlerContext.getRequest();
        // The callback runs once the page returns a value. It feeds that value into a new callback
        // chain and then to any ready callback stored on the WebView.
        WebViewBridge.sendRequest(webView, request, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                handleResult(s);
            }

            public void handleResult(String callbackContent) {
                Logger.debug("nj-onReceiveValue: " + callbackContent);

                dispatchNj(callbackContent, webView, request);
                // The ready callback is read from a WebView tag each time, so whoever set the tag
                // can swap it or clear it between requests.
                ValueCallback readyCallback = (ValueCallback) webView.getTag(R.id.webview_tag_bridge_ready_callback);
                if (readyCallback != null) {
                    readyCallback.onReceiveValue(callbackContent);
                }
            }
        });

    }


    @Override
    public void handle(JNRequestContext requestHandlerContext) throws Exception {
        // The request's module and method are resolved to a controller method. An unknown route or
        // a failed call is answered by Hybrid with an error response instead of an exception.
        Hybrid.dispatch(requestHandlerContext.getContainer(), requestHandlerContext.getRequest());
    }

    @Override
    public void handle(JNResponseContext responseHandlerContext) throws Exception {
        final WebView webView = responseHandlerContext.getWebView();
        final JNRequest request = responseHandlerContext.getRequest();
        final JNResponse response = responseHandlerContext.getResponse();

        // Unlike the native-to-JS path, no ready callback is notified here.
        WebViewBridge.sendResponse(webView, request, response, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                handleResult(s);
            }

            public void handleResult(String callbackContent) {
                Logger.debug("jn-onReceiveValue: " + callbackContent);
                dispatchJn(callbackContent, webView, request, response);
            }
        });

    }

    /**
     * Does not call complete(), so a callback chain that reaches this handler ends.
     */
    @Override
    public void handle(CallbackContext callbackContext) throws Exception {

    }


    /**
     * Each call builds a new handler list: the configured interceptors in order, then the logging
     * handler in debug mode, then a new BridgeHandler last. The chain starts at index 0.
     */
    private void dispatchNj(String callbackContent, WebView webView, NJRequest request) {
        List<MessageInterceptor> handlerList = new ArrayList<>();
        handlerList.addAll(Hybrid.getInterceptors());
        if (Hybrid.isDebug()) {
            handlerList.add(new LoggingHandler());
        }
        handlerList.add(new BridgeHandler());
        try {
            // Exceptions from the chain are printed and swallowed, so a failing interceptor never
            // reaches the WebView callback.
            JsChainAsync chainAsync = new JsChainAsync(callbackContent, webView, request, handlerList, 0);
            chainAsync.complete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same ordering as dispatchNj, but runs a synchronous JsChain that also carries the
     * response.
     */
    private void dispatchJn(String callbackContent, WebView webView, JNRequest request, JNResponse response) {
        List<MessageInterceptor> handlerList = new ArrayList<>();
        handlerList.addAll(Hybrid.getInterceptors());
        if (Hybrid.isDebug()) {
            handlerList.add(new LoggingHandler());
        }
        handlerList.add(new BridgeHandler());
        try {
            JsChain jsChain = new JsChain(callbackContent, webView, request, response, handlerList, 0);
            jsChain.complete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
