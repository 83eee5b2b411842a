/*
 * Base for list pages built on a pull-to-refresh RecyclerView. onViewCreated finds the list in the
 * subclass's layout and wires one ListAdapter over the items list. The adapter's header, footer,
 * holder and view-type callbacks all lead back to overridable methods of the fragment. Pull
 * callbacks do nothing by default except load-more, which only sets the loading state. Fragment
 * show and hide are turned into onShow and onHide.
 */
package com.raldelor.android.pos.base;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.widget.pull.FooterView;
import com.raldelor.android.pos.widget.pull.PullAdapter;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;

/**
 * 给所有列表界面提供的基类
 * 默认带下拉加载更多
 * 对于item复杂的界面，可以额外实现BaseSectionListFragment
 */
public abstract class BaseListFragment<T> extends BaseFragment implements PullRecyclerView.OnPullListener, FooterView.FooterViewListener {
    protected PullRecyclerView recyclerView;
    /**
     * Rows handed to the adapter when it is built; subclasses fill it and read it by position.
     */
    protected ArrayList<T> items = new ArrayList<>();
    protected ListAdapter adapter;
    /** The page's view, that dialogs of the page (a date picker) are shown over. */
    protected View dialogOwner;

    /**
     * 这里不调用super.onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, since the fragment manager attaches the
        // returned view. The layout must hold a PullRecyclerView with id mPullRecyclerView for
        // initRecyclerView.
        View v = inflater.inflate(getLayoutId(), container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogOwner = view;
        // Runs before afterViewBound, so that hook can already use recyclerView and adapter.
        initRecyclerView(view);
        afterViewBound();
    }

    protected void afterViewBound() {

    }

    /**
     * 页面被 show/hide 时回调，子类按需重写
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires on hide or show transactions only, so onShow does not run for the fragment's first
        // display.
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * 给子类使用的方法
     */
    protected void initRecyclerView(View view) {
        recyclerView = (PullRecyclerView) view.findViewById(R.id.mPullRecyclerView);
        recyclerView.setOnPullRecyclerViewListener(this);

        //推荐设置下拉刷新loading的样式：
        recyclerView.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // The layout manager is set before the adapter. createFooterView reads recyclerView's
        // layout manager to pick the footer's layout params.
        adapter = new ListAdapter(items);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Bridges PullAdapter to this fragment: each creation and view-type call is forwarded to the
     * outer fragment's matching method. Subclasses therefore customise the list without
     * subclassing the adapter.
     */
    public class ListAdapter extends PullAdapter<T> {
        public ListAdapter(ArrayList<T> dataList) {
            super(dataList);
        }

        @Override
        protected View onCreateHeaderView(ViewGroup parent) {
            return BaseListFragment.this.createHeaderView(parent);
        }

        @Override
        protected View onCreateFooterView(ViewGroup parent) {
            return BaseListFragment.this.createFooterView(parent);
        }

        @Override
        protected PullViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            return BaseListFragment.this.createViewHolder(parent, viewType);
        }

        @Override
        protected int getDataViewType(int position) {
            return BaseListFragment.this.getItemViewType(position);
        }
    }

    @Override
    public void onPulling(int position) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onLoadMore() {
        // Routes the pull-triggered load through the mode overload with MODE_LOAD_MORE, so
        // subclasses handle paging in one method.
        onLoadMore(PullRecyclerView.MODE_LOAD_MORE);
    }

    /**
     * Loads in the mode (0: from the first page, 1: the next page). Subclasses that page override
     * this. The default fetches nothing and only updates the load state.
     */
    public void onLoadMore(int mode) {
        recyclerView.setLoadState(mode, PullRecyclerView.STATE_LOADING);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    public abstract int getLayoutId();

    /**
     * 创建ViewHolder
     *
     * @param viewType 如果定义了多个View类型，这里需要根据viewType来做区分
     */
    protected abstract PullViewHolder createViewHolder(ViewGroup parent, int viewType);

    /**
     * 创建header
     */
    protected View createHeaderView(ViewGroup container) {
        // Null means the fragment supplies no header view.
        return null;
    }

    /**
     * 创建footer
     *
     * @param container container
     * @return footerView
     */
    protected View createFooterView(ViewGroup container) {
        FooterView footerView = new FooterView(getActivity());
        footerView.setOnFooterViewListener(this);
        // A staggered grid gets its own params from generateDefaultLayoutParams. Any other manager
        // gets full width and wrapped height.
        footerView.setLayoutParams(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager ?
                recyclerView.getLayoutManager().generateDefaultLayoutParams() : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return footerView;
    }

    /**
     * 如果需要实现多item
     * 重写这个方法
     */
    protected int getItemViewType(int position) {
        // Every row is type 0 unless a subclass overrides this; BaseSectionListFragment uses 1 for
        // section rows.
        return 0;
    }
}
