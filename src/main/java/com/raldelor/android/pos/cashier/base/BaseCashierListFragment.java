/*
 * Fragment version of the pull-to-refresh list. createView inflates a stock list layout, and
 * initView wires the PullRecyclerView, its listener, layout manager, item animator and a
 * ListAdapter over items. The inner adapter gets header, footer, item holders and view types from
 * the fragment's overridable methods, and a footer click puts the list into its load-more loading
 * state. Subclasses add rows by overriding createItemViewHolder and, for several row kinds,
 * getItemViewType.
 */
package com.raldelor.android.pos.cashier.base;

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
 * Base fragment for a pull list. The view from createView must hold a PullRecyclerView with id
 * mPullRecyclerView. items is handed to the adapter when initView runs.
 */
public abstract class BaseCashierListFragment<T> extends BaseCashierFragment implements PullRecyclerView.OnPullRecyclerViewListener, FooterView.OnFooterViewListener {

    /**
     * Assigned in initView, so it is null until the view has been created.
     */
    protected PullRecyclerView recyclerView;

    protected ArrayList<T> items = new ArrayList<>();

    protected ListAdapter adapter;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment framework, which
        // attaches what onCreateView returns.
        return inflater.inflate(R.layout.base_fragment_list, container, false);
    }

    @Override
    protected void initView(View view) {
        //<editor-fold desc="列表初始化">
        recyclerView = (PullRecyclerView) view.findViewById(R.id.mPullRecyclerView);
        // Pull events reach onRefresh, onPullStarted and onPullEnded of this fragment.
        recyclerView.setOnPullRecyclerViewListener(this);
        recyclerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        adapter = new ListAdapter(items);
        // Set before the adapter because createFooterView asks the recycler view for its layout
        // manager.
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        recyclerView.setAdapter(adapter);
        //</editor-fold>
    }

    //<editor-fold desc="几个回调方法">
    @Override
    public void onRefresh(int mode) {

    }

    @Override
    public void onPullStarted() {

    }

    @Override
    public void onPullEnded() {

    }

    @Override
    public void onFooterClick() {
        // Shows the loading state for load-more; keep this call in an override that starts the
        // next page.
        recyclerView.setLoadState(PullRecyclerView.MODE_LOAD_MORE, PullRecyclerView.STATE_LOADING);
    }
    //</editor-fold>

    //<editor-fold desc="下列方法，均可自由覆写">

    //布局管理器
    public RecyclerView.LayoutManager createLayoutManager() {
        // Uses the host context from getActivityContext for the manager.
        return new LinearLayoutManager(getActivityContext());
    }

    //条目动画
    public RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    //页脚View
    protected View createFooterView(ViewGroup parent) {
        FooterView footerView = new FooterView(getActivityContext());
        footerView.setOnFooterViewListener(this);
        RecyclerView.LayoutParams layoutParams;
        // A staggered grid needs its own LayoutParams type, so the manager generates them.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            layoutParams = recyclerView.getLayoutManager().generateDefaultLayoutParams();
        } else {
            // With any other manager the footer fills the width and wraps its content.
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        footerView.setLayoutParams(layoutParams);
        return footerView;
    }

    //列表顶部View
    protected View createHeaderView(ViewGroup parent) {
        // Null means no header row unless a subclass returns one.
        return null;
    }

    //@Override，用于重载多个条目类型
    protected int getItemViewType(int position) {
        // Returns 0 for every row; override to give rows different types.
        return 0;
    }
    //</editor-fold>

    protected abstract PullViewHolder createItemViewHolder(ViewGroup viewGroup, int type);

    //<editor-fold desc="Adapter">
    public class ListAdapter extends PullAdapter<T> {

        public ListAdapter(ArrayList<T> list) {
            super(list);

        }

        @Override
        protected View onCreateHeaderView(ViewGroup parent) {
            // Each hook forwards to the fragment method with the same role, so the adapter needs
            // no subclass of its own.
            return BaseCashierListFragment.this.createHeaderView(parent);
        }

        @Override
        protected View onCreateFooterView(ViewGroup parent) {
            return BaseCashierListFragment.this.createFooterView(parent);
        }

        @Override
        protected PullViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
            return BaseCashierListFragment.this.createItemViewHolder(parent, type);
        }

        @Override
        protected int getViewTypeAt(int position) {
            return BaseCashierListFragment.this.getItemViewType(position);
        }
    }
    //</editor-fold>
}
