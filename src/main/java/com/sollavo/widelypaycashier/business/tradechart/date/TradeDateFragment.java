/*
 * Shows a month of trade days as a seven-column RecyclerView grid, with one cell per
 * TradeDateItem. createDateController builds the TradeDateSource that lays out the cells and
 * fetches the amounts. It also keeps that source in dataSource, so buildItemEvent can turn a
 * tapped cell's day number into a date string. TradeDateAdapter renders each cell: blank cells are
 * removed, the amount shows only on enabled days, and the selected day gets white text on a
 * drawable background.
 */
package com.sollavo.widelypaycashier.business.tradechart.date;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.tradechart.AbstractTradeDateFragment;
import com.sollavo.widelypaycashier.business.tradechart.TradeDateController;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateItem;
import unnamed.KeyValue;

public class TradeDateFragment extends AbstractTradeDateFragment {

    public static final String TAG = "TradeDateFragment";
    /**
     * Assigned only in createDateController, so buildItemEvent relies on that method having run
     * first.
     */
    protected TradeDateSource dataSource;

    @Override
    protected void initRecyclerView(RecyclerView rv) {
        // Seven spans give one column per weekday, matching the 42-cell (6 x 7) list that
        // TradeDateSource lays out.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 7));
    }

    @Override
    public TradeDateController<TradeDateItem> createDateController() {
        dataSource = new TradeDateSource(this);
        return dataSource;
    }

    @Override
    public KeyValue buildItemEvent(DateItem tradeDateItem) {
        TradeDateItem item = (TradeDateItem) tradeDateItem;
        String date = dataSource.getDayString(item.day);
        // The same date string serves as both key and value.
        return new KeyValue(date, date);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new TradeDateAdapter(new ArrayList<TradeDateItem>());
    }

    public static class TradeDateAdapter extends DateAdapter<TradeDateItem> {


        public TradeDateAdapter(@Nullable List<TradeDateItem> data) {
            super(R.layout.ncashier_item_trade_date, data);
        }

        @Override
        protected void convertItem(BaseViewHolder helper, TradeDateItem item) {
            // 隐藏无效item
            helper.itemView.setVisibility(item.day == 0 ? View.GONE : View.VISIBLE);
            // 设置金额及可用状态
            helper.setText(R.id.tv_trade_money, "" + item.amount);
            helper.setVisible(R.id.tv_trade_money, item.enabled);

            TextView tvDate = (TextView) helper.getView(R.id.tv_date_num);
            TextView tvAmount = (TextView) helper.getView(R.id.tv_trade_money);

            tvDate.setText("" + item.day);

            // 设置是否选中的样式
            if (item.isSelected()) {
                tvDate.setTextColor(Color.WHITE);
                tvAmount.setTextColor(Color.WHITE);
                helper.itemView.setBackgroundResource(R.drawable.ncashier_shape_date_bg);
            } else {
                // Disabled days use the same dimmed color as disabledDayPaint in
                // SelectableCalendarView.
                tvDate.setTextColor(Color.parseColor(item.enabled ? "#000000" : "#8A333333"));
                tvAmount.setTextColor(Color.parseColor(item.enabled ? "#000000" : "#8A333333"));
                // The background is cleared because view holders are recycled, and a cell that was
                // once selected would otherwise keep the drawable.
                helper.itemView.setBackground(null);
            }
        }
    }

}
