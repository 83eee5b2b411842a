/*
 * Shows one URL, taken from the fragment arguments, in a WebView with a toolbar, a progress bar
 * and a retry text. loadUrl either starts loading or, when offline or the URL is empty, shows the
 * error state. The WebView callbacks feed progress, title and failures back. The loadSucceeded
 * flag, shared by all these paths, decides in updateViewState whether the page or the retry text
 * is shown. Retry sets the flag back and loads again. Back input goes to a BackListener if one is
 * set, otherwise the fragment dismisses itself; the toolbar's left icon finishes the whole
 * activity.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.RunMode;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.tools.LogUtil;
import com.raldelor.android.tools.NetworkUtil;
import com.raldelor.myd.cashier.R;

public class H5Fragment extends BaseFragment {

    public static final String LOG_TAG = "H5Fragment";

    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 加载网页容器
     */
    public WebView webView = null;

    /**
     * 重试按钮
     */
    private TextView reloadText;

    /**
     * 网页标题
     */
    public String title = "";

    /**
     * url地址
     */
    public String url = "";


    /**
     * 加载网页成功与否。
     */
    public boolean loadSucceeded = true;


    /**
     * 头部
     */
    private MwToolbar toolbar;

    /**
     * Set true when the view is created and follows onHiddenChanged after that.
     */
    private boolean visible; // 当前页是否显示

    /**
     * When null, goBack dismisses the fragment instead of calling out.
     */
    private BackListener mBackListener;

    /**
     * Created as a field initializer so it already exists when initViews attaches it to the retry
     * text.
     */
    View.OnClickListener retryClickListener = (view -> onRetryClick(view));

    private void onRetryClick(View view) {
        // Set back to true first so a successful reload shows the WebView. loadUrl sets it false
        // again when offline or when url is empty.
        loadSucceeded = true;
        loadUrl();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString returns null when the key is missing. loadUrl treats null like empty and
            // shows the error page.
            url = getArguments().getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        View v = inflater.inflate(R.layout.cashier_fragment_h5, null);
        initViews(v);
        visible = true;
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after initViews has installed both clients, so the first request
        // already reports to them.
        startLoading();
    }

    private void initViews(View view) {
        toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(v -> onCloseClick(v));
        toolbar.setNavigationOnClickListener(v -> {
            onNavigateClick(v);
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        webView = (WebView) view.findViewById(R.id.web_layout);
        reloadText = (TextView) view.findViewById(R.id.tv_again);
        reloadText.setOnClickListener(retryClickListener);
        // Must come after webView is assigned, because configureWebView reads that field. The
        // fragment is attached at this point, so its activity check passes.
        configureWebView(this);
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
    }

    private void onCloseClick(View v) {
        //关闭当前页面
        getBaseActivity().finish();
    }

    private void onNavigateClick(View v) {
        goBack();
    }


    /**
     * Static and takes the fragment explicitly. It returns without changing anything when the
     * fragment is null or not attached to an activity.
     */
    public static void configureWebView(H5Fragment h5Fragment) {
        //check webview
        if (h5Fragment == null || h5Fragment.getActivity() == null) {
            return;
        }
        WebSettings mws = h5Fragment.webView.getSettings();
        mws.setLoadWithOverviewMode(true);
        mws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mws.setDatabaseEnabled(true);
        mws.setAppCacheEnabled(true);

        //图片加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mws.setLoadsImagesAutomatically(true);
        } else {
            mws.setLoadsImagesAutomatically(false);
        }
        //JavaScript
        mws.setJavaScriptEnabled(true);
        mws.setDomStorageEnabled(true);
        mws.setAllowFileAccess(true); // 允许访问文件
        mws.setAllowContentAccess(true); // 允许访问内容
        mws.setUseWideViewPort(true);
        mws.setJavaScriptCanOpenWindowsAutomatically(true);
        mws.setSupportMultipleWindows(true);
        //缩放
        mws.setDisplayZoomControls(false);
        mws.setSupportZoom(false);
        mws.setBuiltInZoomControls(false);
        //userAgent
        mws.setUserAgentString(
                mws.getUserAgentString() + ";" + MyHybridSetting
                        .buildUserAgent());
        //file协议
        mws.setAllowFileAccess(true);

        //Android 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP subresources on an HTTPS page are blocked.
            mws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //chrome debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is switched on only in debug mode and only from
            // KitKat.
            if (RunMode.isDebugMode()) WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void startLoading() {
        loadUrl();
    }


    /**
     * There are two failure cases, no network and an empty or null url. Both end in the same error
     * page, and nothing is requested from the WebView.
     */
    private void loadUrl() {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                //连接为空
                showErrorPage();
            }
        } else {
            //没网络
            showErrorPage();
        }
    }


    /**
     * Shows exactly one of the WebView and the retry text, based on the current value of
     * loadSucceeded.
     */
    private void updateViewState() {
        if (loadSucceeded) {
            webView.setVisibility(View.VISIBLE);
            reloadText.setVisibility(View.GONE);
        } else {
            // 加载失败步骤
            webView.setVisibility(View.GONE);
            reloadText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载错误页面，提示刷新
     */
    private void showErrorPage() {
        loadSucceeded = false;
        updateViewState();
    }

    @Override
    public Context obtainContext() {
        return getContext();
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        // 读取进度与进度条关联
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (!RunMode.isDebugMode()) LogUtil.log(LOG_TAG, "onProgressChanged:" + progress);
            // progress runs from 0 to 100. At 100 the bar becomes INVISIBLE, which keeps its
            // layout space.
            progressBar.setProgress(progress);
            synchronized (H5Fragment.this) {
                if (progress >= 100) {
                    // 加载完了，progressbar消失
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    // 加载中，显示进度条。
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (!RunMode.isDebugMode()) LogUtil.log(LOG_TAG, "onReceivedTitle:" + s);
            super.onReceivedTitle(webView, s);
            // The title is stored even when empty, because onPageFinished compares it, but only a
            // non-empty title reaches the toolbar.
            title = s;
            if (toolbar != null && !TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            }
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (!RunMode.isDebugMode()) {
                LogUtil.log(LOG_TAG, "onShowFileChooser:" + filePathCallback
                        .toString() + "," + fileChooserParams.toString());
            }
            return true;
        }
    };


    private WebViewClient viewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtil.log(LOG_TAG, "shouldOverrideUrlLoading_new:" + request.getUrl().toString());
            }
            // The request-based form defers to the default behaviour and only adds a log line on
            // Lollipop and later.
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            //check img setting
            if (!H5Fragment.this.webView.getSettings().getLoadsImagesAutomatically()) {
                H5Fragment.this.webView.getSettings().setLoadsImagesAutomatically(true);
            }
            LogUtil.log(LOG_TAG, "shouldOverrideUrlLoading_old:" + url);
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtil.log(LOG_TAG, "onPageFinished:" + url);
            super.onPageFinished(webView, url);
            // A page whose title is the not-found text counts as a failure even though no error
            // callback fired.
            if (title.equals("找不到网页")) {
                showErrorPage();
            } else {
                // A failure reported earlier during this load keeps loadSucceeded false, so the
                // error view stays in place.
                updateViewState();
                // 网页加载成功， 将阻塞图片的特性关闭。
                if (loadSucceeded) {
                    H5Fragment.this.webView.getSettings().setBlockNetworkImage(false);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (!RunMode.isDebugMode()) {
                LogUtil.log(LOG_TAG, "onReceivedError_new:" + webResourceError.toString());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only a failure of the main document switches to the error page. Failed images or
                // scripts leave the page as it is.
                if (webResourceRequest.isForMainFrame()) {
                    clearWebContent();
                    showErrorPage();
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (!RunMode.isDebugMode()) LogUtil.log(LOG_TAG, "onReceivedError_old:" + description);
            clearWebContent();
            // Below API 23 this form reports the failure, so only there does it show the error
            // page. From API 23 the request-based form above decides.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                showErrorPage();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError
                sslError) {
            if (!RunMode.isDebugMode()) {
                LogUtil.log(LOG_TAG, "onReceivedSslError:" + sslError.toString());
            }
            // The partial page is blanked before cancel stops the load.
            clearWebContent();
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }
    };


    /**
     * 清空当前网页内容。
     */
    private void clearWebContent() {
        // Loading an empty HTML document replaces whatever was shown, so no failed or partial page
        // stays visible.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept in step with show and hide calls, since onHiddenChanged fires on each change.
        visible = !hidden;
    }

    // ================================================= 返回键监听

    @Override
    public boolean onBackIntercept() {
        // Returning true consumes the back press. The WebView's own history is not stepped back
        // here.
        goBack();
        return true;
    }

    /**
     * 导航返回
     */
    protected void goBack() {
        if (mBackListener != null) {
            mBackListener.onBack();
        } else {
            dismissSelf();
        }
    }

    /**
     * 返回键监听器
     */
    public interface BackListener {
        void onBack();
    }
}
