/*
 * Contract for handlers in the message chains, with one handle method per message kind, each given
 * a context. A handler continues the chain by calling process, respond or complete on its context,
 * and by not calling it the handler ends the chain.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.WebView;

public interface MessageInterceptor {

    /**
     * Called before a response goes to the page. Calling respond passes the response on.
     */
    void handle(JNResponseContext responseHandlerContext) throws Exception;

    void handle(JNRequestContext requestHandlerContext) throws Exception;

    void handle(CallbackContext callbackContext) throws Exception;

    void handle(NJRequestContext requestHandlerContext) throws Exception;

    interface JNRequestHolder {
        JNRequest getRequest();
    }

    interface JNRequestContext extends JNRequestHolder {
        Container getContainer();

        /**
         * Passes the request, possibly a different instance, to the next handler.
         */
        void process(JNRequest request) throws Exception;
    }

    interface NJRequestContext {
        WebView getWebView();

        /**
         * The native-to-JS counterpart of JNRequestContext.process, forwarding to the next
         * handler.
         */
        void process(NJRequest request) throws Exception;

        NJRequest getRequest();
    }

    interface JNResponseContext extends JNRequestHolder {
        WebView getWebView();

        void respond(JNResponse response) throws Exception;
        JNResponse getResponse();
    }

    interface CallbackContext {
        boolean isNj();

        boolean isJn();

        String getJsCallback();

        WebView getWebView();

        /**
         * Moves to the next callback handler. Skipping it stops the chain.
         */
        void complete() throws Exception;
    }

    /**
     * LoggingHandler casts to this type when isJn() is true.
     */
    interface JNCallbackContext extends CallbackContext {
        JNRequest getRequest();

        JNResponse getResponse();
    }

    interface NJCallbackContext extends CallbackContext {
        NJRequest getRequest();

    }
}
