/*
 * Base class for error pages. It stores one retry callback, and subclasses call retry() when the
 * user asks to reload.
 */
package cn.raldelor.hybrid.core.view.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面加载失败时显示的视图的基类，点击重试时回调RetryCallback。
 */
public abstract class ErrorViewBase extends FrameLayout {

    /**
     * Only one callback is kept; setting another replaces it.
     */
    private RetryCallback retryCallback;

    public interface RetryCallback {
        void onRetry();
    }

    public ErrorViewBase(Context context) {
        super(context);
    }

    public ErrorViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    /**
     * 子类在用户点击重试时调用
     */
    protected void retry() {
        // With no callback set, a retry is ignored.
        if (retryCallback != null) {
            retryCallback.onRetry();
        }
    }
}
