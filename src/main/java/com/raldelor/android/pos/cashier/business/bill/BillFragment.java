package com.raldelor.android.pos.cashier.business.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.cashier.business.bill.contract.BillPresenter;
import com.raldelor.android.pos.cashier.business.bill.contract.BillView;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.myd.cashier.R;

import java.util.List;

/**
 * Bill list screen. Sections go into a BillAdapter that carries one footer view, and further pages
 * are requested from the scroll listener.
 */
public class BillFragment extends BaseFragment implements BillView {

    public static final String TAG = BillFragment.class.getSimpleName();

    private BillAdapter adapter;

    private RecyclerView recyclerView;

    private BillPresenter presenter;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // Stays 0 for any layout manager other than LinearLayoutManager. In that case the page
            // check below passes only when adapter.getItemCount() is 1.
            int lastPosition = 0;

            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                lastPosition = linearManager.findLastVisibleItemPosition();
            }

            if (adapter == null) {
                return;
            }

            // Example: with adapter.getItemCount() returning 21, the next page is requested only once
            // scrolling goes idle and lastPosition is 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastPosition + 1 == adapter.getItemCount()){
                presenter.loadNextPage();
            }
        }
    };

    @Override
    public void setPresenter(BillPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cashier_fragment_bill, container, false);

        // The new instance is not kept here. presenter is set only through setPresenter, and onResume(),
        // onPause() and the scroll listener all dereference it. It is built before initViews, so adapter
        // is still null at that point and addSections must not run yet.
        new BillPresenterImpl(this);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void showLoading() {
        ProgressDialogs.show(getBaseActivity());
    }

    @Override
    public void hideLoading() {
        ProgressDialogs.dismiss(getBaseActivity());
    }

    @Override
    public void addSections(List<BillSection> sections) {
        adapter.addSections(sections);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This register() and the unregister() in onPause() must stay paired.
        presenter.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unregister();
    }

    private void initViews(View rootView) {
        initToolbar(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BillAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Attached after setAdapter, because the listener reads adapter on every scroll state
        // change.
        recyclerView.addOnScrollListener(scrollListener);

        addFooter();
    }

    private void initToolbar(View rootView) {
        MwToolbar toolbar = (MwToolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(getString(R.string.cashier_bill_query));
        toolbar.setRightText(getString(R.string.cashier_filter));
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void addFooter() {
        // Inflated against recyclerView without attaching, so the footer gets RecyclerView layout
        // params.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.cashier_item_bill_list_footer, recyclerView, false);
        adapter.addFooterView(footer);
    }
}
