/*
 * Serves as the base of a JavaScript bridge. bindWebView registers this object under
 * INTERFACE_NAME, while bindH5View and setJsSender keep the page and the reply channel in
 * protected fields for subclasses. onWebViewConfigured is an empty hook that subclasses can fill.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.raldelor.android.pos.cashier.business.webview.H5View;

/**
 * 网页与原生之间的桥：挂到 WebView 上（JS 以 {@link #INTERFACE_NAME} 调用），记住承载页面，
 * 并通过 JsSender 把原生的回复送回网页。具体的桥（如 ShopJsBridge）决定如何处理网页的调用。
 */
public abstract class H5JsCallbacks {

    /**
     * 网页中调用原生的对象名：window.MWNativeBridge.call(json)
     */
    public static final String INTERFACE_NAME = "MWNativeBridge";

    /**
     * 把一段消息送给网页
     */
    public interface JsSender {
        void send(String message);
    }

    protected WebView webView;
    protected H5View h5View;
    protected JsSender jsSender;

    /**
     * WebView 设置完成后调用，子类在此做各自的准备
     */
    public void onWebViewConfigured(WebView webView) {
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void bindWebView(WebView webView) {
        this.webView = webView;
        // The whole object is registered, so on API 17 and later the page can call only the
        // methods a subclass marks with @JavascriptInterface.
        webView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    public void bindH5View(H5View h5View) {
        this.h5View = h5View;
    }

    public void setJsSender(JsSender jsSender) {
        this.jsSender = jsSender;
    }
}
