/*
 * Fluent builder for a reply to one JS-to-native request. Setters fill a JNResponse that shares
 * the request's serial, and send hands the WebView, the request and the response to WebViewBridge.
 */
package cn.raldelor.hybrid.core.protocol;

import android.webkit.WebView;

import java.io.Serializable;

public class ResponseBuilder {
    WebView webView;
    JNRequest request;
    JNResponse response;

    ResponseBuilder(WebView webView, JNRequest request) {
        this.webView = webView;
        this.request = request;
        // The response copies the request's serial, so the page can pair the reply with its call.
        this.response = new JNResponse(request.getSerial());
    }

    public ResponseBuilder setErrorCode(int errorCode) {
        response.setErrorCode(errorCode);
        return this;
    }

    public ResponseBuilder setErrorMsg(String errorMsg) {
        response.setErrorMsg(errorMsg);
        return this;
    }

    public ResponseBuilder setData(Serializable data) {
        response.setData(data);
        return this;
    }

    /**
     * code, setCode, setMessage, text, message and data are aliases. Each delegates to the
     * matching setter and returns this.
     */
    public ResponseBuilder code(int errorCode) {
        return setErrorCode(errorCode);
    }

    public ResponseBuilder setCode(int errorCode) {
        return setErrorCode(errorCode);
    }

    public ResponseBuilder setMessage(String errorMsg) {
        return setErrorMsg(errorMsg);
    }

    public ResponseBuilder text(String errorMsg) {
        return setErrorMsg(errorMsg);
    }

    public ResponseBuilder message(String errorMsg) {
        return setErrorMsg(errorMsg);
    }

    public ResponseBuilder data(Serializable data) {
        return setData(data);
    }

    /**
     * Sending does not reset the response, so calling send again dispatches the same content once
     * more.
     */
    public void send() {
        WebViewBridge.dispatchResponse(webView, request, response);
    }

    /**
     * Overwrites any earlier code and message with 0 and "处理成功" before sending.
     */
    public void sendSuccess() {
        setErrorCode(0);
        setErrorMsg("处理成功");
        send();
    }

}
