/*
 * A FrameLayout that stacks a loading view, an error view and an empty view over its other
 * children. It shows one child at a time. Each show method first hides every child and then makes
 * one visible. Tapping the error or empty view switches to loading and calls the retry listener,
 * if one is set.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

public class StatusViewLayout extends FrameLayout {
    /**
     * 加载时展示的View
     */
    private View loadingView;
    /**
     * 错误时展示的View
     */
    private View errorView;
    /**
     * 空布局时展示的View
     */
    private View emptyView;

    /**
     * Called when the error or empty view is tapped. While it is null, taps on those views do
     * nothing.
     */
    private View.OnClickListener retryListener;

    /**
     * One MATCH_PARENT, centred parameter set is shared by all three status views.
     */
    private LayoutParams layoutParams;

    private TextView errorTextView;
    private TextView emptyTextView;
    private TextView loadingTextView;

    public StatusViewLayout(Context context) {
        this(context, null);
    }

    public StatusViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatusViewLayout);
        int emptyLayoutId = ta.getResourceId(R.styleable.StatusViewLayout_empty_layout, 0);
        int errorLayoutId = ta.getResourceId(R.styleable.StatusViewLayout_error_layout, 0);
        int loadLayoutId = ta.getResourceId(R.styleable.StatusViewLayout_load_layout, 0);
        // A resource id of 0 means the attribute was absent, so a built-in layout is used instead.
        if (emptyLayoutId == 0) {
            emptyLayoutId = R.layout.status_view_layout_empty;
        }
        if (errorLayoutId == 0) {
            // With no error_layout attribute, the error view is inflated from the same layout as
            // the empty view.
            errorLayoutId = R.layout.status_view_layout_empty;
        }
        if (loadLayoutId == 0) {
            loadLayoutId = R.layout.status_view_layout_load;
        }
        ta.recycle();
        initViews(context, emptyLayoutId, errorLayoutId, loadLayoutId);
    }

    private void initViews(Context context, int emptyLayoutId, int errorLayoutId, int loadLayoutId) {
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflated with a null parent, so the root layout parameters in the XML are ignored.
        // addView below applies layoutParams instead.
        loadingView = LayoutInflater.from(getContext()).inflate(loadLayoutId, null);
        errorView = LayoutInflater.from(getContext()).inflate(errorLayoutId, null);
        emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutId, null);

        // A custom layout may lack R.id.warn, which leaves these fields null.
        errorTextView = (TextView) errorView.findViewById(R.id.warn);
        emptyTextView = (TextView) emptyView.findViewById(R.id.warn);
        loadingTextView = (TextView) loadingView.findViewById(R.id.warn);

        // The order matters. showDefault shows the last child, and while the constructor runs that
        // is the empty view.
        addView(loadingView, layoutParams);
        addView(errorView, layoutParams);
        addView(emptyView, layoutParams);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading before calling the listener, so the listener's own state change,
                // such as showError or showContent, is applied afterwards and wins.
                if (retryListener != null) {
                    showLoading();
                    retryListener.onClick(v);
                }
            }
        });
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    showLoading();
                    retryListener.onClick(v);
                }
            }
        });
        // Runs inside the constructor, so the layout starts on the empty view.
        showDefault();

    }

    public void setOnRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    /**
     * Hides every child, including any content views, then shows only the loading view.
     */
    public void showLoading() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置加载view的文本
     */
    public void setLoadingText(String text) {
        if (loadingTextView == null) return;
        loadingTextView.setText(text);
    }


    /**
     * 更改空布局的text
     */
    public void setEmptyText(String text) {
        if (emptyTextView == null) return;
        emptyTextView.setText(text);
    }

    public void showEmpty(String text) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
        // The text is set after switching, so a custom empty layout without R.id.warn still
        // switches and only skips the text.
        setEmptyText(text);
    }

    public void setEmptyIcon(int drawrableId) {
        if (emptyTextView == null) return;
        // -1 removes any icon. Any other id is drawn above the text.
        if (drawrableId == -1) {
            emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawrableId);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }


    /**
     * 展示最后添加的View，即空布局
     */
    public void showDefault() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        // Shows the last child at call time. Children declared inside this layout in XML are added
        // after the constructor, so the last of those is then the one shown.
        getChildAt(getChildCount() - 1).setVisibility(View.VISIBLE);
    }

    /**
     * 展示内容，即在布局中包裹的内容View（同showDefault）
     */
    public void showContent() {
        // Relies on the wrapped content being the last child.
        showDefault();
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }


}
