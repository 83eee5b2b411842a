/*
 * Object exposed to page JavaScript for one module. Each call carries the module name and a data
 * string, and is forwarded with the owning container into WebViewBridge.
 */
package cn.raldelor.hybrid.core.protocol;

import android.support.annotation.UiThread;
import android.webkit.JavascriptInterface;

/**
 * <p>
 * Native接受JS方法请求
 * */
final class JsBridge {

    private Container container;

    JsBridge(Container container) {
        this.container = container;
    }

    @JavascriptInterface
    @UiThread
    public void call(String module, String dataForJN) {
        WebViewBridge.dispatchJsMessage(container, module, dataForJN);
    }

}
