/*
 * Lists the dishes of one trade, each row showing name, quantity and amount. setItems replaces the
 * whole list, and each row holder looks up its three labels once, when it is created.
 */
package com.raldelor.android.pos.cashier.business.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.http.model.TradeDetailItem;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情中的菜品列表：名称、数量、金额。
 */
public class TradeDetailAdapter extends RecyclerView.Adapter<TradeDetailAdapter.ItemHolder> {

    private final Context context;

    private final List<TradeDetailItem> items = new ArrayList<>();

    public TradeDetailAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<TradeDetailItem> newItems) {
        items.clear();
        // A null list just leaves the rows empty instead of failing.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.cashier_item_trade_detail_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        TradeDetailItem item = items.get(position);
        holder.nameLabel.setText(item.itemName);
        // toPlainString avoids exponent notation and keeps the value's scale, so a quantity of 2
        // prints x2 and an amount of 12.50 prints ￥12.50.
        holder.qtyLabel.setText("x" + item.qty.toPlainString());
        holder.amountLabel.setText("￥" + item.amount.toPlainString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the three label views so that binding does not search the row again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameLabel;
        final TextView qtyLabel;
        final TextView amountLabel;

        ItemHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.mTradeDetailItemNameLabel);
            qtyLabel = (TextView) itemView.findViewById(R.id.mTradeDetailItemQtyLabel);
            amountLabel = (TextView) itemView.findViewById(R.id.mTradeDetailItemAmountLabel);
        }
    }
}
