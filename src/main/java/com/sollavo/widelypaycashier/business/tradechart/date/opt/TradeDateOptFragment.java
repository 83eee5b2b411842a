/*
 * Presents TradeDateSource's month cells in a CalendarGridView instead of the inherited
 * RecyclerView, which it keeps invisible with no adapter. setupAdapter builds and styles the view,
 * hands it the source's cells and adds it to fl_container. When the source finishes loading
 * amounts it calls refreshAdapter, which redraws the view. buildSelectedEvent turns the view's
 * selected cell into a KeyValue of its date string.
 */
package com.sollavo.widelypaycashier.business.tradechart.date.opt;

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
import com.sollavo.widelypaycashier.business.tradechart.date.TradeDateItem;
import com.sollavo.widelypaycashier.business.tradechart.date.TradeDateSource;

import unnamed.DateItem;
import unnamed.KeyValue;

/**
 * 应收日历Fragment
 */

public class TradeDateOptFragment extends AbstractTradeDateFragment {

    public static final String TAG = "TradeDateOptFragment";
    protected TradeDateSource dataSource;

    /**
     * 初始化数据源
     *
     * @return 日历数据源
     */
    @Override
    public TradeDateController createDateController() {
        dataSource = new TradeDateSource(this);
        return dataSource;
    }

    @Override
    public KeyValue buildItemEvent(DateItem tradeDateItem) {
        TradeDateItem item = (TradeDateItem) tradeDateItem;
        String date = dataSource.getDayString(item.day);
        return new KeyValue(date, date);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ncashier_fragment_canlader_date, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 设置日历视图
     */
    @Override
    protected void setupAdapter() {
        calendarView = new CalendarGridView(getContext());
        CalendarStyle calendarStyle = new CalendarStyle(getContext());
        calendarStyle.setPadding(CalendarStyle.dpToPx(getContext(), 12.0F));
        // setup must come before setItems, which reads the style to compute the height.
        calendarView.setup(calendarStyle);
        // createItems returns the list made in TradeDateSource.start, so the source must have
        // started by now.
        calendarView.setItems(dataSource.createItems());

        ViewGroup container = (ViewGroup) getRootView().findViewById(R.id.fl_container);
        container.setVisibility(View.VISIBLE);
        container.addView(calendarView);

    }

    @Override
    protected KeyValue buildSelectedEvent(BaseQuickAdapter adapter) {
        // Falls back to the first cell, which is blank when the month starts after Sunday.
        TradeDateItem tradeDateItem = (TradeDateItem) calendarView.getCurrentSelected();
        return buildItemEvent(tradeDateItem);
    }

    private CalendarGridView calendarView;


    @Override
    protected void initRecyclerView(RecyclerView rv) {
        // INVISIBLE rather than GONE keeps the RecyclerView's space in the layout.
        rv.setVisibility(View.INVISIBLE);
    }

    /**
     * create adapter
     *
     * @return null, the calendar view is used instead
     */
    @Override
    public BaseQuickAdapter createAdapter() {
        return null;
    }

    @Override
    public void refreshAdapter() {
        // calendarView is created in setupAdapter, so that method must run before the source's
        // load completes.
        calendarView.refresh();
    }
}
