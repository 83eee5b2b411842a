/*
 * Shows the week view of the trade chart as a three-column grid of four week cells.
 * TradeWeekPresenter, created here as the date controller, supplies the cells and their dates. A
 * tapped cell is turned into its start and end dates, and the nested adapter paints each cell from
 * its TradeWeekItem, with the selected week highlighted.
 */
package com.sollavo.widelypaycashier.business.tradechart.week;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class TradeWeekFragment extends AbstractTradeDateFragment {
    public static final String TAG = "TradeWeekFragment";

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Three columns and four items per month give one full row of three weeks and a second row
        // holding only the fourth week.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public TradeDateController createDateController() {
        return new TradeWeekPresenter(this);
    }

    @Override
    public KeyValue buildItemEvent(DateItem item) {
        // The cast assumes every item comes from TradeWeekPresenter; any other DateItem type would
        // throw ClassCastException here.
        TradeWeekItem weekItem = ((TradeWeekItem) item);
        return new KeyValue(weekItem.startDate, weekItem.endDate);
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new TradeWeekAdapter(new ArrayList<TradeWeekItem>());
    }

    public static class TradeWeekAdapter extends DateAdapter<TradeWeekItem> {

        public TradeWeekAdapter(@Nullable List<TradeWeekItem> data) {
            super(R.layout.ncashier_item_trade_week, data);
        }

        @Override
        protected void convertItem(BaseViewHolder helper, TradeWeekItem item) {
            helper.setText(R.id.tv_trade_money, item.amount + "");
            TextView tvWeekNum = (TextView) helper.getView(R.id.tv_week_num);
            TextView tvMoney = (TextView) helper.getView(R.id.tv_trade_money);
            TextView tvDate = (TextView) helper.getView(R.id.tv_date_range);
            tvWeekNum.setText(item.weekName);
            tvDate.setText(item.dateRange);
            // The selected cell gets white text and the date background drawable.
            if (item.isSelected()) {
                tvWeekNum.setTextColor(Color.WHITE);
                tvMoney.setTextColor(Color.WHITE);
                tvDate.setTextColor(Color.WHITE);
                helper.itemView.setBackgroundResource(R.drawable.ncashier_shape_date_bg);
            } else {
                // Unselected text color depends on beforeToday: black when it is set, otherwise
                // the eight-digit ARGB color string.
                tvWeekNum.setTextColor(Color.parseColor(item.isBeforeToday() ? "#000000" : "#8A333333"));
                tvMoney.setTextColor(Color.parseColor(item.isBeforeToday() ? "#000000" : "#8A333333"));
                tvDate.setTextColor(Color.parseColor(item.isBeforeToday() ? "#000000" : "#8A333333"));
                // The background is cleared here because view holders are recycled, so a cell that
                // was selected before would otherwise keep the highlight drawable.
                helper.itemView.setBackground(null);
            }
        }
    }

}
