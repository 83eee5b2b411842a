/*
 * Base for a paged list screen with pull-to-refresh, load-more, a loading/empty status view and
 * debounced item clicks. onViewCreated finds the status view, swipe layout and RecyclerView, then
 * setupAdapter builds the subclass's adapter, hooks up load-more, retry and clicks, and shows the
 * loading state. Refresh, load-more, retry, becoming visible and resuming all end in the abstract
 * loadPage(page). The subclass answers through onDataLoaded, which clears the indicators, merges
 * the page into one shared list and hands it to the adapter. pageIndex is the shared paging
 * cursor: reset on refresh, visibility and resume, raised by load-more, lowered again when a later
 * page is empty.
 */
package com.sollavo.widelypaycashier.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.StatusViewLayout;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Subclasses supply createAdapter, onItemClick and loadPage; within this class the refresh spinner
 * and load-more state are only cleared in stopLoading, which onDataLoaded calls first.
 */
public abstract class AbListFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected BaseQuickAdapter adapter;
    /**
     * Page last requested; e.g. with first page 0, two load-mores make it 2, and an empty page 2
     * sets it back to 1.
     */
    protected int pageIndex;
    /**
     * Read once in initSwipeRefresh, so a subclass must set it before onViewCreated reaches that
     * call.
     */
    protected boolean refreshEnabled = true;//下拉刷新功能是否启用
    /**
     * Read once in setupAdapter; turning it off afterwards leaves the load-more listener in place.
     */
    protected boolean loadMoreEnabled = true;
    /**
     * Only loadPageIfEnabled checks it, so it stops the loads on becoming visible and on resume,
     * but not refresh, load-more or retry.
     */
    protected boolean autoLoadEnabled = true;//Tab切换时是否自动加载

    protected View rootView2;
    protected StatusViewLayout statusView;
    /**
     * Starts at 0, so the first click passes the one-second check.
     */
    private long lastClickTime;
    /**
     * The one list given to the adapter; onDataLoaded changes it in place, and a new empty list is
     * made each time the view is set up.
     */
    private List dataList;

    /**
     * Created in setupAdapter, so it is null until onViewCreated; onDestroyView disposes it and a
     * recreated view gets a fresh one.
     */
    protected CompositeDisposable disposables;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.cashier_fragment_base_list, container, false);
        return rootView2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: setupLayoutManager needs the recyclerView found just before it, and
        // setupAdapter needs both statusView and recyclerView.
        super.onViewCreated(view, savedInstanceState);
        statusView = view.findViewById(R.id.status_view);
        initSwipeRefresh(view);
        findRecyclerView(view);
        setupLayoutManager(recyclerView);
        setupAdapter();

    }

    /**
     * 方便继承：重写findViewById
     */
    protected void findRecyclerView(View view) {

        recyclerView = view.findViewById(R.id.rv_list);
    }

    /**
     * 方便继承：重写initSwipeRefresh
     */
    protected void initSwipeRefresh(View view) {
        refreshLayout = view.findViewById(R.id.swipe_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refreshLayout.setEnabled(refreshEnabled);
    }

    protected void setRefreshing(boolean refresh) {
        refreshLayout.setRefreshing(refresh);
    }

    protected void setupLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    protected abstract BaseQuickAdapter createAdapter();

    private void setupAdapter() {
        disposables = new CompositeDisposable();
        pageIndex = getFirstPage();
        dataList = new ArrayList();
        adapter = createAdapter();
        // When the adapter asks for more, loadNextPage either fetches the next page or marks
        // load-more as ended.
        if (loadMoreEnabled) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadNextPage();
                }
            }, recyclerView);
        }
        statusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad(view);
            }
        });
        statusView.setEmptyIcon(-1);
        statusView.setEmptyText(getEmptyText());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ignore clicks that follow the previous one within a second
                long now = System.currentTimeMillis();
                // Compared with the last accepted click: taps at 5000, 5800 and 6100 ms give
                // accepted, dropped (800 is not over 1000) and accepted (1100 is over 1000).
                if (now - lastClickTime > 1000) {
                    lastClickTime = now;
                    AbListFragment.this.onItemClick(adapter, view, position);
                }
            }
        });
        statusView.showLoading();
        onAfterInit();
    }

    protected void onAfterInit() {

    }

    protected String getEmptyText() {
        return "";
    }

    /**
     * After a failed load of page 3, retry requests page 3 again because pageIndex has already
     * moved there.
     */
    protected void retryLoad(View view) {
        loadPage(pageIndex);
    }

    protected abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    protected void loadPageIfEnabled(int page) {
        if (!autoLoadEnabled) {
            return;
        }
        loadPage(page);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached, so hints that arrive earlier load
        // nothing here and onResume covers the first load.
        if (isVisibleToUser && isVisible()) {
            pageIndex = getFirstPage();
            // The load runs 500 ms later and reads pageIndex at that time, not now.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPageIfEnabled(pageIndex);
                }
            }, 500);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint() is true by default, so a fragment outside a pager reloads its first
        // page on every resume.
        if (getUserVisibleHint()) {
            pageIndex = getFirstPage();
            loadPageIfEnabled(pageIndex);
        }
    }

    /**
     * Override to return false to stop paging; loadNextPage then ends load-more instead of
     * fetching.
     */
    protected boolean canLoadMore() {
        return true;
    }

    public int getFirstPage() {
        return 0;
    }

    public void refresh() {
        pageIndex = getFirstPage();
        // Old rows stay in dataList until onDataLoaded replaces them with the new first page.
        loadPage(getFirstPage());
    }

    public void loadNextPage() {
        boolean loadmore = canLoadMore();
        if (loadmore) {
            // E.g. pageIndex 2 becomes 3 and loadPage(3) is called.
            pageIndex++;
            loadPage(pageIndex);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd();
                }
            });

        }
    }

    /**
     * Fetches the given page; pass that same page number to onDataLoaded when the rows arrive.
     */
    public abstract void loadPage(int page);


    /**
     * fetchedPage is the page that was fetched. The first page replaces dataList, later pages
     * append, and an empty later page only rolls pageIndex back. An empty first page shows the
     * empty text and leaves dataList as it was.
     */
    protected final void onDataLoaded(int fetchedPage, List list) {
        stopLoading();
        // The branches test fetchedPage, not pageIndex, against the first page.
        if (fetchedPage == getFirstPage() && (list == null || list.size() <= 0)) {
            showError(getEmptyText());
        } else if (fetchedPage == getFirstPage()) {
            dataList.clear();
            dataList.addAll(list);
        } else if (list == null || list.size() == 0) {
            // E.g. page 3 returns no rows: pageIndex falls back to 2, so the next load-more asks
            // for page 3 again.
            pageIndex--;
        } else {
            dataList.addAll(list);
        }
        // Reached in every branch, including the empty ones, so the adapter always receives the
        // current dataList.
        adapter.setNewData(dataList);
    }

    public void showError(String msg) {
        statusView.showEmpty(msg);
    }

    public void stopLoading() {
        statusView.showDefault();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                adapter.loadMoreComplete();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroy disposes the same composite again; a second dispose on a CompositeDisposable
        // does nothing.
        disposables.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();

    }

    public static final String TAG = "AbListFragment";

}
