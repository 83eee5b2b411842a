/*
 * Month picker that replaces the recycler grid with a TradeMonthOptView drawn on a canvas. It
 * keeps its TradeMonthPresenter in a field so setupAdapter can pass the presenter's entity list to
 * the view, and refreshAdapter redraws that view instead of an adapter. createAdapter returns null
 * and the recycler is made invisible, so the selection comes from the view's current item.
 */
package com.sollavo.widelypaycashier.business.tradechart.month.opt;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.tradechart.AbstractTradeDateFragment;
import com.sollavo.widelypaycashier.business.tradechart.TradeDateController;
import com.sollavo.widelypaycashier.business.tradechart.date.opt.CalendarStyle;
import com.sollavo.widelypaycashier.business.tradechart.month.TradeMonthEntity;
import com.sollavo.widelypaycashier.business.tradechart.month.TradeMonthPresenter;

import unnamed.DateItem;
import unnamed.KeyValue;

public class TradeMonthOptFragment extends AbstractTradeDateFragment {

    private TradeMonthOptView optView;
    protected TradeMonthPresenter monthPresenter;

    @Override
    public TradeDateController createDateController() {
        // Kept in a field because setupAdapter needs createItems from this same presenter, so
        // setupAdapter depends on this method having run first.
        monthPresenter = new TradeMonthPresenter(this);
        return monthPresenter;
    }

    @Override
    public KeyValue buildItemEvent(DateItem selectedItem) {
        TradeMonthEntity.MonthItem monthItem = (TradeMonthEntity.MonthItem) selectedItem;
        return new KeyValue(monthItem.date, monthItem.dateKey);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_canlader_date, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setupAdapter() {
        optView = new TradeMonthOptView(getContext());
        CalendarStyle style = new CalendarStyle(getContext());
        style.setHorizontalPadding(CalendarStyle.dpToPx(getContext(), 12.0F));
        style.setItemHeight(CalendarStyle.dpToPx(getContext(), 80.0F));
        optView.setup(style);
        // setItems copies only the MonthItem references, skipping the header, so later presenter
        // updates to those objects show on the next refresh.
        optView.setItems(monthPresenter.createItems());
        ViewGroup vg = (ViewGroup) getRootView().findViewById(R.id.fl_container);
        vg.setVisibility(View.VISIBLE);
        vg.addView(optView);
    }

    @Override
    protected KeyValue buildSelectedEvent(BaseQuickAdapter adapter) {
        // Reads the selection from the view rather than from the adapter argument, since this
        // fragment creates no adapter.
        return buildItemEvent((TradeMonthEntity.MonthItem) optView.getCurrentSelected());
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // INVISIBLE rather than GONE keeps the recycler's space in the layout.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshAdapter() {
        optView.refresh();
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return null;
    }
}
