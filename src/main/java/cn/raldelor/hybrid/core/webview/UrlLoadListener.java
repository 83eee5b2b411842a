/*
 * Last link of the URL chain: loads the chain's URL into the WebView.
 */
package cn.raldelor.hybrid.core.webview;

/**
 * 拦截链中最后一个拦截器：用WebView加载链上的地址。
 */
public class UrlLoadListener implements Interceptor {

    private WebViewController controller;

    public UrlLoadListener(WebViewController controller) {
        this.controller = controller;
    }

    @Override
    public void intercept(Interceptor.Chain chain) throws Exception {
        // Does not pass the chain on. A null or empty URL is ignored by loadUrl.
        controller.loadUrl(chain.getUrl());
    }
}
