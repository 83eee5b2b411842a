/*
 * Lays an error page over the WebView and shows it or hides it from the WebView's load-error flag.
 * onPageStarted clears the flag and hides the error page. onPageFinished then shows the error page
 * only if an error was flagged during that load. The WebView is looked up by its layout id each
 * time, not stored.
 */
package cn.raldelor.hybrid.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.raldelor.hybrid.core.view.errorview.ErrorViewBase;

import unnamed.R;

/**
 * 包住WebView的布局（R.layout.hybrid_content_layout）。页面加载失败时在WebView上面盖一层错误页，
 * 重新开始加载时把错误页隐藏。
 */
public class StatusView extends FrameLayout {

    private ErrorViewBase errorView;

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The old error view is removed before the new one is added, so at most one error view is a
     * child at a time.
     */
    public void setErrorView(ErrorViewBase errorView) {
        if (this.errorView != null) {
            removeView(this.errorView);
        }
        this.errorView = errorView;
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            // Added last and full size, so it draws above the WebView, and it starts hidden until
            // a load fails.
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageStarted() {
        HybridWebView webView = (HybridWebView) findViewById(R.id.webView);
        // If no HybridWebView has this id, only the error view is hidden.
        if (webView != null) {
            webView.setLoadError(false);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void onPageFinished() {
        HybridWebView webView = (HybridWebView) findViewById(R.id.webView);
        if (errorView != null) {
            // With no WebView found, this counts as no error and the error page stays hidden.
            boolean error = webView != null && webView.isLoadError();
            errorView.setVisibility(error ? View.VISIBLE : View.GONE);
        }
    }
}
