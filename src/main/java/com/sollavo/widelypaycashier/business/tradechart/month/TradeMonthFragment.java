/*
 * Shows the months of one year as a six-column sectioned grid under a year header, and turns the
 * selected month into a KeyValue event. The adapter renders TradeMonthEntity rows and tracks which
 * month is selected, and TradeMonthPresenter, created in createDateController, supplies their
 * dates and amounts. A tap goes through onItemSelected, which ignores headers and disabled months,
 * then selectItem marks one entity and redraws. buildSelectedEvent later reads the marked month
 * back through getSelectedMonth.
 */
package com.sollavo.widelypaycashier.business.tradechart.month;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.tradechart.AbstractTradeDateFragment;
import com.sollavo.widelypaycashier.business.tradechart.TradeDateController;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateItem;
import unnamed.KeyValue;

public class TradeMonthFragment extends AbstractTradeDateFragment {

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        // Six columns, so the twelve months fill two rows of cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the root view is available, then hides cl_month for
        // this grid.
        getRootView().findViewById(R.id.cl_month).setVisibility(View.GONE);
    }

    @Override
    public TradeDateController createDateController() {
        return new TradeMonthPresenter(this);
    }

    @Override
    public KeyValue buildItemEvent(DateItem selectedItem) {
        // The cast assumes every DateItem reaching here is a MonthItem. Its date and dateKey hold
        // the same formatted month string, set by the presenter's onDateChanged.
        TradeMonthEntity.MonthItem monthItem = (TradeMonthEntity.MonthItem) selectedItem;
        return new KeyValue(monthItem.date, monthItem.dateKey);
    }

    /**
     * This is the raw BaseSectionQuickAdapter type, so both convert hooks receive untyped entities
     * and cast them to TradeMonthEntity. Headers use the year-header layout and months use the
     * date-cell layout.
     */
    public static class TradeMonthAdapter extends BaseSectionQuickAdapter {
        public TradeMonthAdapter(List<TradeMonthEntity> data) {
            super(R.layout.ncashier_item_trade_date, R.layout.ncashier_item_trend_month_header, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionEntity item) {
            convertHeader(helper, (TradeMonthEntity) item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertItem(helper, (TradeMonthEntity) item);
        }

        protected void convertHeader(BaseViewHolder helper, TradeMonthEntity item) {
            helper.setText(R.id.tv_year, item.header);
        }

        protected void convertItem(BaseViewHolder helper, TradeMonthEntity entity) {
            TradeMonthEntity.MonthItem item = entity.t;
            // A MonthItem with month 0 is treated as a blank filler and hidden.
            helper.itemView.setVisibility(item.month == 0 ? View.GONE : View.VISIBLE);
            helper.setText(R.id.tv_trade_money, item.amountText + "");
            helper.setVisible(R.id.tv_trade_money, item.isEnabled());
            TextView tvMonth = (TextView) helper.getView(R.id.tv_date_num);
            TextView tvAmount = (TextView) helper.getView(R.id.tv_trade_money);
            tvMonth.setText(item.month + "");
            // Enabled months use black and disabled ones a translucent grey, and the selected
            // branch below overrides this with white.
            tvMonth.setTextColor(Color.parseColor(item.isEnabled() ? "#000000" : "#8A333333"));

            if (item.isSelected()) {
                tvMonth.setTextColor(0xFFFFFFFF);
                tvAmount.setTextColor(0xFFFFFFFF);
                helper.itemView.setBackgroundResource(R.drawable.ncashier_shape_date_bg);
            } else {
                // Clears the background explicitly because view holders are recycled and may still
                // carry the selection shape from another month.
                helper.itemView.setBackground(null);
                tvAmount.setTextColor(Color.parseColor("#999999"));
            }
        }

        /**
         * Returns the first non-header entity marked selected, or null when none is.
         */
        public TradeMonthEntity.MonthItem getSelectedMonth() {
            for (int i = 0; i < getData().size(); i++) {
                TradeMonthEntity entity = (TradeMonthEntity) getData().get(i);
                if (entity.isHeader) continue;
                if (entity.t.isSelected()) {
                    return entity.t;
                }
            }
            return null;
        }

        /**
         * index is an adapter position that counts headers, so with the header at position 0,
         * index 1 selects month 1. Every other month is deselected, and an index that points at a
         * header deselects all months.
         */
        public void selectItem(int index) {
            for (int i = 0; i < getData().size(); i++) {
                TradeMonthEntity entity = (TradeMonthEntity) getData().get(i);
                if (entity.isHeader) continue;
                entity.t.setSelected(i == index);
            }
            // Redraws the whole grid, since both the old and the new selection change.
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new TradeMonthAdapter(new ArrayList<>());
    }

    @Override
    public void onItemSelected(BaseQuickAdapter adapter, int position) {
        TradeMonthAdapter monthAdapter = (TradeMonthAdapter) adapter;
        TradeMonthEntity entity = (TradeMonthEntity) monthAdapter.getItem(position);
        // Taps on the header, or on a month the presenter left disabled, change nothing.
        if (!entity.isHeader && entity.t.isEnabled()) {
            monthAdapter.selectItem(position);
        }

    }

    @Override
    protected KeyValue buildSelectedEvent(BaseQuickAdapter adapter) {
        return buildItemEvent(((TradeMonthAdapter) adapter).getSelectedMonth());
    }
}
