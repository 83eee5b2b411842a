/*
 * Shows trades in a pull-to-refresh list grouped under one header per sell date, paging through
 * TradePresenter with the current TradeCondition as filter. initData creates and registers the
 * presenter and starts the first refresh; onDestroy unregisters it. loadPage and onRefresh ask the
 * presenter for data, which comes back through onRefreshSuccess, onLoadMoreSuccess or the error
 * callbacks. Both success paths call addGroups, which merges each page's groups into the inherited
 * items list and uses sellDateIndex so that a date running across pages keeps a single header. A
 * result from the filter screen replaces the condition and refreshes. Tapping a trade opens its
 * detail screen using the argument keys that TradeDetailFragment reads.
 */
package com.raldelor.android.pos.cashier.business.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.http.model.Trade;
import com.raldelor.android.cashier.connect.bean.http.model.TradeGroup;
import com.raldelor.android.pos.cashier.base.BaseCashierSectionListFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.bill.entity.TradeCondition;
import com.raldelor.android.pos.cashier.business.bill.presenter.TradePresenter;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.PullListCallback;
import unnamed.Section;
import unnamed.TradeView;

public class TradeListFragment extends BaseCashierSectionListFragment<TradeGroup, Trade> implements PullListCallback, TradeView {
    public static final String pageName = TradeListFragment.class.getSimpleName();

    private TradePresenter presenter;

    /**
     * Starts empty in initData and is replaced by the filter screen's result in onActivityResult;
     * every query sends it.
     */
    private TradeCondition condition;

    /**
     * Maps a sell date to the items index just past that date's last trade. It is cleared
     * together with items on refresh, so the stored indexes match the rebuilt list.
     */
    private ArrayMap<String, Integer> sellDateIndex = new ArrayMap<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is created in initData; this check covers onDestroy() running before that.
        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        condition = new TradeCondition();

        presenter = new TradePresenter(this);
        // Registration here is paired with unregister() in onDestroy, so the presenter stays
        // registered for the fragment's whole life.
        presenter.register();

        recyclerView.startRefresh();
        recyclerView.setEnablePullToEnd(true);
    }

    @Override
    public void onMenuItemClick(int menuItemId) {
        switch (menuItemId) {
            case R.id.action_condition:
                Analytics.track(pageName + "点击筛选", "60800");
                // Request code 1 opens the filter screen; onActivityResult only checks the result
                // code.
                startActivityForResult(CashierFragmentActivity.createIntent(getContext(), ClazzInfo.getTradeQueryCondition()), 1);
                break;
        }
    }

    @Override
    protected PullViewHolder createSectionViewHolder(ViewGroup parent) {
        View sectionView = LayoutInflater.from(getContext()).inflate(R.layout.cashier_trade_section_header, parent, false);

        return new SectionHeaderHolder(sectionView);
    }

    @Override
    protected PullViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.cashier_item_trade, parent, false);

        return new TradeItemHolder(itemView);
    }

    @Override
    public void loadPage(int index) {
        presenter.queryTrades(condition, index);
    }

    @Override
    public void onRefreshSuccess(List<TradeGroup> pageData, int pageIndex, int pageSize) {
        // Both are cleared before addGroups, so on refresh every date in the first page gets a
        // fresh header at a rebuilt index.
        sellDateIndex.clear();
        items.clear();
        if (pageIndex == pageSize) {
            recyclerView.setLoadState(PullRecyclerView.MODE_REFRESH, 5);
        } else {
            recyclerView.setLoadState(PullRecyclerView.MODE_REFRESH, PullRecyclerView.STATE_DONE);
        }
        addGroups(pageData);
    }

    @Override
    public void onLoadMoreSuccess(List<TradeGroup> pageData, int pageIndex, int pageSize) {
        // Once pageIndex reaches pageSize the list shows no-more, and presenter.loading is set to
        // true, which onRefreshError later reads to choose STATE_NO_MORE over STATE_ERROR.
        if (pageIndex >= pageSize) {
            presenter.loading = true;
            recyclerView.setLoadState(PullRecyclerView.MODE_LOAD_MORE, PullRecyclerView.STATE_NO_MORE);
        } else {
            presenter.loading = false;
            recyclerView.finishLoad(PullRecyclerView.MODE_LOAD_MORE);
        }
        addGroups(pageData);
    }

    @Override
    public void onRefreshError(String error) {
        ToastUtil.show(error);
        if (presenter.loading) {
            recyclerView.setLoadState(PullRecyclerView.MODE_REFRESH, PullRecyclerView.STATE_NO_MORE);
        } else {
            recyclerView.setLoadState(PullRecyclerView.MODE_REFRESH, PullRecyclerView.STATE_ERROR);
        }
    }

    @Override
    public void onLoadMoreError(String error) {
        recyclerView.setLoadState(PullRecyclerView.MODE_LOAD_MORE, PullRecyclerView.STATE_ERROR);
    }

    /**
     * Adds each group's trades in order. Example, starting empty: date A with 2 trades gives
     * header at 0, trades at 1 and 2, A maps to 3. Date B with 3 trades gives header at 3, trades
     * 4 to 6, B maps to 7. A later page with 1 more trade for A inserts it at 3 with no new
     * header, moves B from 7 to 8, and A becomes 4.
     */
    public void addGroups(List<TradeGroup> groups) {
        int groupIndex = 0;
        for (TradeGroup group : groups) {
            List<Trade> trades = group.dataList;
            int itemIndex = 0;

            // a date not seen yet gets a header; otherwise its trades go after the stored position
            if (!sellDateIndex.containsKey(group.sellDate)) {
                // groupIndex restarts at 0 on every call, so it counts groups within this page
                // only.
                items.add(new Section(group, groupIndex));
                itemIndex = items.size();
            } else {
                itemIndex = sellDateIndex.get(group.sellDate);
                // Only entries strictly past the insert point shift; the date's own entry equals
                // itemIndex and is overwritten after the insert.
                for (int i = 0; i < sellDateIndex.size(); i++) {
                    if (sellDateIndex.valueAt(i) > itemIndex) {
                        sellDateIndex.setValueAt(i, sellDateIndex.valueAt(i) + trades.size());
                    }
                }
            }

            for (Trade trade : trades) {
                // Inserting at a moving index keeps the group's trades in order and puts them
                // right after that date's earlier trades.
                items.add(itemIndex, new Section(trade));
                itemIndex++;
            }

            sellDateIndex.put(group.sellDate, itemIndex);
            groupIndex++;
        }

        // A full notify is used because rows may be inserted in the middle of the list, not only
        // at its end.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(int mode) {
        super.onRefresh(mode);
        // A pull refresh (mode 0) always restarts at page 1 with the current condition; a pull at
        // the end (mode 1) asks for the next page.
        presenter.queryTrades(condition, mode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The refresh restarts only when the returned extra holds a condition.
            condition = (TradeCondition) data.getSerializableExtra("key_trade_list_condition_bean");
            if (condition != null) {
                recyclerView.startRefresh();
            }
        }
    }

    /**
     * Header row: bind takes the group from the header field of the item at that position and
     * shows its date and amount sum.
     */
    class SectionHeaderHolder extends PullViewHolder {

        private TextView dateLabel;

        private TextView totalPriceLabel;

        private TradeGroup group;

        public SectionHeaderHolder(View itemView) {
            super(itemView);

            dateLabel = (TextView) itemView.findViewById(R.id.mTradeSectionHeaderItemDateLabel);

            totalPriceLabel = (TextView) itemView.findViewById(R.id.mTradeSectionHeaderItemTotalPriceLabel);
        }

        @Override
        public void bind(int position) {
            group = items.get(position).header;
            dateLabel.setText(group.sellDate);
            totalPriceLabel.setText("￥" + group.amtSum.toPlainString());
        }
    }

    class TradeItemHolder extends PullViewHolder implements View.OnClickListener {

        private ImageView iconImage;

        private TextView payNameLabel;

        private TextView payTimeLabel;

        private TextView payPriceLabel;

        /**
         * Holds the trade from the last bind, so a click opens whichever trade this row shows now.
         */
        private Trade trade;

        public TradeItemHolder(View itemView) {
            super(itemView);

            iconImage = (ImageView) itemView.findViewById(R.id.mTradeItemIconImg);

            payNameLabel = (TextView) itemView.findViewById(R.id.mTradeItemPayNameLabel);

            payTimeLabel = (TextView) itemView.findViewById(R.id.mTradeItemPayTimeLabel);

            payPriceLabel = (TextView) itemView.findViewById(R.id.mTradeItemPayPriceLabel);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            trade = items.get(position).item;

            payNameLabel.setText(trade.paymentName);
            payTimeLabel.setText(trade.checkEndTime);
            payPriceLabel.setText("￥" + trade.receMoney);

            iconImage.setImageResource(getIconRes(trade.paymentTypeId));
        }

        @Override
        public void onClick(View v) {
            Bundle arg = new Bundle();
            // These keys match the ones TradeDetailFragment.initData reads.
            arg.putString("key_trade_order_id", trade.sellNo);
            arg.putString("key_trade_sell_date", trade.sellDate);
            startActivity(CashierFragmentActivity.createIntent(getContext(), ClazzInfo.getPayTradeDetail(), arg));
        }

        /**
         * Payment type ids "123", "124" and "18" each get their own icon; any other id falls back
         * to the cash icon.
         */
        public int getIconRes(String paymentTypeId) {
            int icon;
            switch (paymentTypeId) {
                case "123":
                    icon = R.drawable.icon_alipay;
                    break;
                case "124":
                    icon = R.drawable.icon_wechat;
                    break;
                case "18":
                    icon = R.drawable.cashier_icon_other;
                    break;
                default:
                    icon = R.drawable.icon_cash;
                    break;
            }
            return icon;
        }
    }

}
