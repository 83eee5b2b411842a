/*
 * Shows a flat list of bill sections, each either a date header or a trade row, followed by an
 * optional footer view. Sections only grow, through addSections. The footer always sits at index
 * sections.size(), so the view type is decided first by position and then by the section's
 * isHeader flag.
 */
package com.raldelor.android.pos.cashier.business.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.http.model.Trade;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表的适配器：日期头、交易行，最后是一个页脚。
 */
public class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TRADE = 2;
    private static final int TYPE_FOOTER = 3;

    private final Context context;

    private final List<BillSection> sections = new ArrayList<>();

    private View footerView;

    public BillAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only one footer is held, and a second call replaces the first view.
     */
    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void addSections(List<BillSection> newSections) {
        sections.addAll(newSections);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 5 sections and a footer the count is 6, and position 5 is the footer.
        return sections.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // This position is checked before get, so the footer never indexes past the list.
        if (position == sections.size()) {
            return TYPE_FOOTER;
        }
        return sections.get(position).isHeader ? TYPE_HEADER : TYPE_TRADE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER) {
            // The one footer view instance becomes the holder's view, and onBindViewHolder leaves
            // it untouched.
            view = footerView;
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.cashier_trade_section_header, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.cashier_item_trade, parent, false);
        }
        // An empty anonymous holder is enough because binding looks up the labels by id on every
        // bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            ((TextView) holder.itemView.findViewById(R.id.mTradeSectionHeaderItemDateLabel)).setText(sections.get(position).header);
        } else if (type == TYPE_TRADE) {
            Trade trade = sections.get(position).t;
            ((TextView) holder.itemView.findViewById(R.id.mTradeItemPayNameLabel)).setText(trade.paymentName);
            ((TextView) holder.itemView.findViewById(R.id.mTradeItemPayTimeLabel)).setText(trade.checkEndTime);
            ((TextView) holder.itemView.findViewById(R.id.mTradeItemPayPriceLabel)).setText("￥" + trade.receMoney);
        }
    }
}
