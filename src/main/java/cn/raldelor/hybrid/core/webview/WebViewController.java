/*
 * Sets up a page's WebView and routes its WebViewClient and WebChromeClient events to
 * WebFragmentCallbacks. The page callbacks are asked first, and the clients from the page settings
 * act as delegates. Main-frame load errors set the HybridWebView error flag. Subresource requests
 * may be answered by Hybrid's resource cache, using the current main page URL as a key. destroy()
 * detaches and destroys the WebView, after which loading does nothing.
 */
package cn.raldelor.hybrid.core.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.view.HybridWebView;

import unnamed.WebResourceCache;

/**
 * 配置WebView并把WebViewClient/WebChromeClient的事件交给页面（WebFragmentCallbacks）。
 * 页面配置提供的WebViewClient、WebChromeClient作为委托，在页面未处理时调用。
 */
public class WebViewController {

    private Activity activity;
    private HybridWebView webView;
    private WebFragmentCallbacks callbacks;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewController(Activity activity, HybridWebView webView, WebFragmentCallbacks callbacks) {
        this.activity = activity;
        this.webView = webView;
        this.callbacks = callbacks;
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled because the page talks to Native through JS calls.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content modes exist only from API 21, so older devices keep their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new ControllerWebViewClient(callbacks.getWebViewClient()));
        webView.setWebChromeClient(new ChromeClientDelegate(callbacks.getWebChromeClient()) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The base handling runs before the page hears about the progress or the title.
                super.onProgressChanged(view, progress);
                WebViewController.this.callbacks.onProgressChanged(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                WebViewController.this.callbacks.onTitleReceived(title);
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public HybridWebView getWebView() {
        return webView;
    }

    /**
     * 加载页面地址，空地址不加载。
     */
    public void loadUrl(String url) {
        // Also a no-op after destroy(), because the WebView reference is then null.
        if (webView == null || url == null || url.length() == 0) {
            return;
        }
        webView.loadUrl(url);
    }

    public void destroy() {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        // The clients are detached before destroy(), so no client callbacks reach the page while
        // the WebView is torn down.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        // Clearing the reference makes a second destroy() and any later loadUrl do nothing;
        // getWebView then returns null.
        webView = null;
    }

    private class ControllerWebViewClient extends WebViewClient {
        private WebViewClient delegate;
        // 主页面地址，在UI线程回调中记录，供后台线程的资源拦截读取
        private volatile String currentUrl;

        ControllerWebViewClient(WebViewClient delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When the page callbacks take the URL, the delegate never sees it.
            if (callbacks.shouldOverrideUrl(Uri.parse(url))) {
                return true;
            }
            if (delegate != null) {
                return delegate.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (delegate != null) {
                // The delegate is told first, then the URL is stored and the page is told.
                delegate.onPageStarted(view, url, favicon);
            }
            currentUrl = url;
            callbacks.onPageStarted(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (delegate != null) {
                delegate.onPageFinished(view, url);
            }
            callbacks.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (delegate != null) {
                delegate.doUpdateVisitedHistory(view, url, isReload);
            }
            // Also updates currentUrl here, so it follows URL changes that come without a new page
            // start.
            currentUrl = url;
            callbacks.onPageUpdated(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (delegate != null) {
                delegate.onReceivedError(view, errorCode, description, failingUrl);
            }
            // 旧版本只回调主页面的错误
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                markError(view);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (delegate != null) {
                delegate.onReceivedError(view, request, error);
            }
            // Only main-frame errors set the flag, so a failed image or script does not show the
            // error page.
            if (request.isForMainFrame()) {
                markError(view);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceCache loader = Hybrid.getLoader();
            // Main-frame requests never go to the cache. A subresource is keyed by the main page
            // URL, or by its own URL if no page has started yet.
            if (loader != null && !request.isForMainFrame()) {
                String mainUrl = currentUrl;
                WebResourceResponse response = loader.interceptRequest(
                        mainUrl == null ? request.getUrl() : Uri.parse(mainUrl), view, request);
                if (response != null) {
                    return response;
                }
            }
            // When the cache gives nothing, the delegate is asked. Without a delegate, the base
            // WebViewClient returns null and the WebView loads the resource itself.
            if (delegate != null) {
                return delegate.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        private void markError(WebView view) {
            // Only a HybridWebView carries the flag; errors on any other WebView are not recorded.
            if (view instanceof HybridWebView) {
                ((HybridWebView) view).setLoadError(true);
            }
        }
    }
}
