/*
 * Connects native code with the page in one WebView, in both directions. Native-to-JS requests and
 * JS-to-Native requests and responses each run through a fresh interceptor list: the configured
 * Hybrid interceptors, then a LoggingHandler in debug mode, then a BridgeHandler last. Outgoing
 * messages are turned into JSON with Gson, Base64-encoded and passed as a quoted string argument
 * to the JS function Hybrid names. dispatchRequest, sendRequest, dispatchJsMessage and
 * dispatchResponse catch exceptions and only print them.
 */
package cn.raldelor.hybrid.core.protocol;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridge {

    private WebView webView;

    WebViewBridge(WebView webView) {
        this.webView = webView;
    }

    /**
     * Each call returns a new builder, so separate calls never share request state.
     */
    public CallBuilder callBuilder(String module) {
        return new CallBuilder(webView, module);
    }


    public ResponseBuilder newRequest(JNRequest request) {
        return new ResponseBuilder(webView, request);
    }

    /**
     * 同newRequest
     */
    public ResponseBuilder request(JNRequest request) {
        return newRequest(request);
    }

    /**
     * 同newRequest
     */
    public ResponseBuilder setRequest(JNRequest request) {
        return newRequest(request);
    }

    /**
     * 同callBuilder，module为发给JS的消息名
     */
    public CallBuilder text(String module) {
        return callBuilder(module);
    }

    /**
     * Native调用JS方法。在WebView所在线程上把Native的请求对象交给处理链。
     */
    static void dispatchRequest(final WebView webView, final NJRequest request) {
        // View.post queues the work on the WebView's UI thread, so the chain runs later rather
        // than within this call.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<MessageInterceptor> handlers = createInterceptors();
                    MessageInterceptor.NJRequestContext chain = new JsRequestChain(webView, request, handlers, 0);
                    chain.process(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Native调用JS方法。把Native的请求对象发送给JS。
     *
     * @param njRequest native发给js的请求对象
     * @param callback  执行JS后的回调
     */
    static void sendRequest(final WebView webView, final NJRequest njRequest, ValueCallback<String> callback) {
        try {
            Gson gson = Hybrid.getGson();
            String json = gson.toJson(njRequest);
            // getBytes uses the platform default charset before encoding.
            String encodeData = Base64Encoder.encode(json.getBytes());
            evaluateJs(webView, encodeData, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * JS请求到达Native
     */
    static void dispatchJsMessage(final Container container, final String module, final String json) {
        // All parsing and interceptor work for the incoming message moves to the host activity's
        // UI thread.
        container.getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //包装请求对象
                final JNRequest request = new JNRequest();
                // Missing keys become null through the optString fallback. If the JSON fails to
                // parse, the request still goes down the chain with serial, module, method and
                // data unset.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String cbId = jsonObject.optString("cbId", null);
                    String method = jsonObject.optString("method", null);
                    String apiParams = jsonObject.optString("apiParams", null);

                    request.setSerial(cbId);
                    request.setModule(module);
                    request.setMethod(method);
                    request.setData(apiParams);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    List<MessageInterceptor> handlers = createInterceptors();
                    MessageInterceptor.JNRequestContext requestContext = new ActivityRequestChain(container, request, handlers, 0 /*调度到第一个环节*/);
                    requestContext.process(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * JS请求到达Native，Native直接应答请求
     */
    static void dispatchResponse(final WebView webView, final JNRequest request, final JNResponse
            response) {
        // Unlike dispatchRequest, this runs synchronously on the calling thread.
        try {
            List<MessageInterceptor> handlers = createInterceptors();
            MessageInterceptor.JNResponseContext responseContext = new ResponseChain(webView, request, response, handlers, 0);
            responseContext.respond(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JS请求到达Native，Native使用response对象应答请求
     */
    static void sendResponse(WebView webView, JNRequest request, JNResponse response, ValueCallback<String> callback) {
        Gson gson = Hybrid.getGson();
        // Requests without a callback get no reply script at all.
        if (!request.hasCallback()) {
            return;
        }
        String json = gson.toJson(response);
        String messageBase64 = Base64Encoder.encode(json.getBytes());
        evaluateJs(webView, messageBase64, callback);
    }

    private static void evaluateJs(final WebView webView, final String message, final ValueCallback<String> callback) {
        if (webView == null) {
            return;
        }
        // The script has the form name("message"): with callback name cb and message m, the
        // WebView runs javascript:cb("m").
        StringBuilder sb = new StringBuilder(Hybrid.getJsCallBack()).append("(\"");
        sb.append(message);
        sb.append("\")");
        String jsStr = sb.toString();
        // From KitKat on, evaluateJavascript returns the result to callback. Older versions fall
        // back to loadUrl, and callback is never invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:" + jsStr, callback);
        } else {
            webView.loadUrl("javascript:" + jsStr);
        }
    }

    /**
     * create Interceptors
     */
    private static List<MessageInterceptor> createInterceptors() {
        List<MessageInterceptor> handlers = new ArrayList<>();
        // Copying into a new list keeps the Hybrid interceptors unchanged when the logging and
        // bridge handlers are appended.
        handlers.addAll(Hybrid.getInterceptors());
        if (Hybrid.isDebug()) {
            handlers.add(new LoggingHandler());
        }
        handlers.add(new BridgeHandler());
        return handlers;
    }

}
