/*
 * Activity base that puts the page inside a SwipeRefreshLayout and a RefreshView, which shows
 * loading, done, empty and error states. setRefreshState sets the RefreshView's state and enables
 * swipe only when not loading. isRefreshEnabled acts as a master switch: when it returns false,
 * setRefreshEnabled never turns swipe on.
 */
package com.raldelor.android.pos.cashier.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raldelor.android.pos.widget.RefreshView;
import com.raldelor.myd.cashier.R;

/**
 * 利用官方的SwipeRefreshLayout和自定义RefreshView，实现的下拉刷新界面。
 */

public abstract class BaseRefreshActivity extends BaseCashierActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshView.OnRetryListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private RefreshView refreshView;

    @Override
    public void setContentViewWithTitle(int layoutResID, boolean hasTitle) {
        ViewGroup viewGroup;
        if (hasTitle) {
            viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.base_layout_has_title_and_refresh_view, null);
            // The page is inflated into the RefreshView group, so the state view wraps the page
            // content.
            ViewGroup refreshGroup = (ViewGroup) viewGroup.findViewById(R.id.mRefreshView);
            LayoutInflater.from(this).inflate(layoutResID, refreshGroup);
            super.setContentView(viewGroup);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        refreshView = (RefreshView) findViewById(R.id.mRefreshView);

        //初始化SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this);
        // A subclass that returns false from isRefreshEnabled gets swipe disabled here for good.
        swipeRefreshLayout.setEnabled(isRefreshEnabled());

        //初始化自定义RefreshView
        refreshView.setOnRetryListener(this);

        //将界面恢复到初始状态
        setRefreshEnabled(false);
        // The page starts in the loading state, with swipe off.
        setRefreshState(RefreshView.State.ing);
    }

    //用于动态改变SwipeRefreshLayout的启用禁用状态
    public void setRefreshEnabled(boolean enabled) {
        // Does nothing when isRefreshEnabled is false, so swipe keeps the state set in initViews.
        if (isRefreshEnabled()) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    protected void setRefreshState(RefreshView.State state) {
        // Only the loading state turns swipe off; done, empty and error all turn it back on.
        switch (state) {
            case ing:
                setRefreshEnabled(false);
                break;
            case done:
                setRefreshEnabled(true);
                break;
            case empty:
                setRefreshEnabled(true);
                break;
            case error:
                setRefreshEnabled(true);
                break;
            default:
                break;
        }
        refreshView.setState(state);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {
        // Sets the loading state directly, without passing through setRefreshState, so the swipe
        // enabled state is left as it was.
        refreshView.setState(RefreshView.State.ing);
    }

    public boolean isRefreshEnabled() {
        return true;
    }
}
