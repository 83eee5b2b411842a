/*
 * WebView that also stores a page tag and a flag saying whether the current main page failed to
 * load, and that passes each scroll change to one listener. WebViewController sets the flag when a
 * main-frame error arrives, StatusView clears it when a load starts, and StatusView reads it when
 * the load finishes to decide whether to show the error page.
 */
package cn.raldelor.hybrid.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 混合页面使用的WebView：记录页面tag和本次加载是否失败，并把滚动回调给页面（用于控制下拉刷新）。
 */
public class HybridWebView extends WebView {

    private String pageTag;
    /**
     * True only between a main-frame error and the next page start.
     */
    private boolean loadError;
    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public HybridWebView(Context context) {
        super(context);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    /**
     * 由WebViewController在主页面加载出错时置为true，开始加载时复位。
     */
    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    public boolean isLoadError() {
        return loadError;
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns scroll reports off.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Runs the base WebView scroll handling before the listener sees the new scroll x and y
        // and the old ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
