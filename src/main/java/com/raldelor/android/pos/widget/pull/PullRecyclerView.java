/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and lays a hidden empty-view container over both. A
 * load starts from a pull, from startRefresh, or from a downward scroll that reaches the end while
 * next-page loading is on. load sets the state to loading and tells whichever listeners are set.
 * The caller ends the load with setLoadState or one of its aliases, which store the state, stop
 * the spinner for a refresh, and forward the state to the footer row when the adapter is a
 * PullAdapter. loadState is the shared guard: no next-page load starts while it is loading or
 * nothing more, nor while a refresh is running.
 */
package com.raldelor.android.pos.widget.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list that is refreshed by pulling at its top and loads its next page when it is scrolled to its
 * end (setEnablePullToEnd). A load has a mode (0: refresh, 1: next page) and ends in a state that
 * the list's footer row shows: 1 done with more to come, 2 loading, 3 failed, 4 nothing more, 5 done
 * with nothing to show. An empty view can stand in for the rows.
 */
public class PullRecyclerView extends FrameLayout {

    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD_MORE = 1;

    public static final int STATE_LOADING = 2;
    public static final int STATE_DONE = 1;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NO_MORE = 4;
    public static final int STATE_EMPTY = 5;

    /**
     * Told of pulls, refreshes and page loads.
     */
    public interface OnPullListener {
        void onPulling(int position);

        void onRefresh();

        void onRefreshComplete();

        void onLoadMore();
    }

    /**
     * Told of each load by its mode (0: refresh, 1: next page), and when a pull starts and ends.
     */
    public interface OnPullRecyclerViewListener {
        void onRefresh(int mode);

        void onPullStarted();

        void onPullEnded();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyContainer;

    private OnPullListener pullListener;
    private OnPullRecyclerViewListener recyclerViewListener;
    private boolean loadMoreEnabled;
    /**
     * Starts as done, so the first scroll to the end may start a load.
     */
    private int loadState = STATE_DONE;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // SwipeRefreshLayout starts a pull only when this single child can no longer scroll up.
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyContainer = new FrameLayout(context);
        emptyContainer.setVisibility(GONE);
        // Added after the refresh layout, so when visible it is drawn over the list.
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A pull calls load directly, because SwipeRefreshLayout already shows the spinner itself.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(MODE_REFRESH);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Example: with next-page loading on, a 30 px scroll down that leaves the list
                // unable to scroll further down starts a next-page load. It does not start if a
                // load is running, nothing more is left, or the spinner is refreshing. dy > 0
                // keeps upward scrolls and layout passes with no movement from starting a load.
                if (loadMoreEnabled && dy > 0 && !view.canScrollVertically(1)
                        && loadState != STATE_LOADING && loadState != STATE_NO_MORE && !refreshLayout.isRefreshing()) {
                    load(MODE_LOAD_MORE);
                }
            }
        });
    }

    /**
     * The two overloads store different listener types; both may be set, and both are told of each
     * load.
     */
    public void setOnPullRecyclerViewListener(OnPullListener listener) {
        pullListener = listener;
    }

    public void setOnPullRecyclerViewListener(OnPullRecyclerViewListener listener) {
        recyclerViewListener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        refreshLayout.setColorSchemeResources(colorResIds);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Whether a pull at the top refreshes the list.
     */
    public void setEnablePullToStart(boolean enabled) {
        // Disabling the SwipeRefreshLayout stops pulls, but startRefresh still calls load itself.
        refreshLayout.setEnabled(enabled);
    }

    /**
     * Whether scrolling to the end loads the next page.
     */
    public void setEnablePullToEnd(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * Refreshes the list as a pull at its top does.
     */
    public void startRefresh() {
        // The spinner is shown first, so that setLoadState for this refresh finds isRefreshing
        // true and stops it.
        refreshLayout.setRefreshing(true);
        load(MODE_REFRESH);
    }

    public void startLoad() {
        startRefresh();
    }

    public void finishLoad(int mode) {
        setLoadState(mode, STATE_DONE);
    }

    public void onLoadCompleted(int mode) {
        setLoadState(mode, STATE_DONE);
    }

    public void onLoadCompleted(int mode, int state) {
        setLoadState(mode, state);
    }

    public void finishLoadWithState(int mode, int state) {
        setLoadState(mode, state);
    }

    public void finishLoadWithStatus(int mode, int state) {
        setLoadState(mode, state);
    }

    /**
     * Ends the load of the mode in the state, which the footer row shows.
     */
    public void setLoadState(int mode, int state) {
        // Stored for either mode. For example, a refresh ended with STATE_NO_MORE blocks next-page
        // loads until a refresh starts.
        loadState = state;
        // The end callbacks fire only while the spinner is running, so a refresh ended twice is
        // reported once. A next-page end touches only the state and the footer.
        if (mode == MODE_REFRESH && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            if (pullListener != null) {
                pullListener.onRefreshComplete();
            }
            if (recyclerViewListener != null) {
                recyclerViewListener.onPullEnded();
            }
        }
        // Forwarded for both modes; the footer shows the state only if the adapter made a
        // FooterView.
        if (recyclerView.getAdapter() instanceof PullAdapter) {
            ((PullAdapter<?>) recyclerView.getAdapter()).setFooterState(state);
        }
    }

    public void setEmptyView(View emptyView) {
        emptyContainer.removeAllViews();
        if (emptyView != null) {
            emptyContainer.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void showEmptyView() {
        // Shows the container only if an empty view was set. It does not look at the rows, and the
        // list underneath stays visible.
        emptyContainer.setVisibility(emptyContainer.getChildCount() > 0 ? VISIBLE : GONE);
    }

    public void hideEmptyView() {
        emptyContainer.setVisibility(GONE);
    }

    public void showContent() {
        hideEmptyView();
    }

    public void showContentView() {
        hideEmptyView();
    }

    private void load(int mode) {
        // Set before any listener is called, so a listener that ends the load at once leaves its
        // own state in place rather than loading.
        loadState = STATE_LOADING;
        if (mode == MODE_REFRESH) {
            if (recyclerViewListener != null) {
                // onPullStarted comes first, then onRefresh with mode 0; the pull listener is told
                // after the mode listener.
                recyclerViewListener.onPullStarted();
                recyclerViewListener.onRefresh(MODE_REFRESH);
            }
            if (pullListener != null) {
                pullListener.onRefresh();
            }
        } else {
            // Only next-page loads show loading in the footer; a refresh shows only the spinner.
            if (recyclerView.getAdapter() instanceof PullAdapter) {
                ((PullAdapter<?>) recyclerView.getAdapter()).setFooterState(STATE_LOADING);
            }
            if (recyclerViewListener != null) {
                recyclerViewListener.onRefresh(MODE_LOAD_MORE);
            }
            if (pullListener != null) {
                pullListener.onLoadMore();
            }
        }
    }
}
