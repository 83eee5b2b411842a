/*
 * Stacks three state views (loading, empty, error) over the page's own children in a FrameLayout
 * and shows at most one of them for the current state. The page's children show only in state
 * done. When inflation ends, plain views are made for any state view the page has not set: a
 * centered ProgressBar and two centered texts from string resources. Each setter of a state view,
 * and setState, calls apply, so visibility is recomputed after every such change.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

/**
 * A page's content with the state of its loading over it: while loading (ing) a loading view, when
 * done the content, when there is nothing (empty) an empty view, after a failure (error) an error
 * view; a tap on the error view asks the retry listener to load again. The views that the page
 * gives take the place of plain ones.
 */
public class RefreshView extends FrameLayout {

    public enum State {
        ing, done, empty, error
    }

    /**
     * The states under the names some pages use.
     */
    public static class Status {
        /**
         * The same State values as the enum; Status has no empty.
         */
        public static final State ing = State.ing;
        public static final State done = State.done;
        public static final State error = State.error;
    }

    /**
     * Holds only ing and done.
     */
    public static class RefreshState {
        public static final State ing = State.ing;
        public static final State done = State.done;
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private View loadingView;
    private View emptyView;
    private View errorView;
    private OnRetryListener retryListener;
    /**
     * Starts as done, so until setState is called the page's children show and the state views are
     * hidden.
     */
    private State state = State.done;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are made here only for states the page has not already given; a view set before
        // inflation finishes is kept.
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            FrameLayout box = new FrameLayout(getContext());
            box.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setLoadingView(box);
        }
        if (emptyView == null) {
            setEmptyView(textView(R.string.refresh_empty));
        }
        if (errorView == null) {
            setErrorView(textView(R.string.pull_footer_error));
        }
    }

    public void setLoadingView(View view) {
        loadingView = replace(loadingView, view);
        apply();
    }

    public void setEmptyView(View view) {
        emptyView = replace(emptyView, view);
        apply();
    }

    public void setErrorView(View view) {
        errorView = replace(errorView, view);
        if (errorView != null) {
            // The listener reads retryListener at tap time, so setOnRetryListener may be called
            // before or after the error view is set.
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
        apply();
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setState(State state) {
        this.state = state;
        apply();
    }

    public void setStatus(State state) {
        setState(state);
    }

    private void apply() {
        // Any child that is not one of the three state views counts as page content. It is made
        // INVISIBLE rather than GONE, so it keeps its space while hidden.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean overlay = child == loadingView || child == emptyView || child == errorView;
            if (!overlay) {
                child.setVisibility(state == State.done ? VISIBLE : INVISIBLE);
            }
        }
        // Hidden state views use GONE; in state done all three are gone.
        show(loadingView, state == State.ing);
        show(emptyView, state == State.empty);
        show(errorView, state == State.error);
    }

    /**
     * Removes the old view from this layout and adds the new one at full size. Because it is added
     * last, it is drawn above the content. A view that already has a parent is first taken from
     * that parent, since a view can have only one parent. Passing null removes the old view and
     * leaves that state with no view.
     */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private TextView textView(int resId) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(resId);
        return text;
    }
}
