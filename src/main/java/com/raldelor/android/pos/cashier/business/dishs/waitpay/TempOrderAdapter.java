/*
 * Shows unpaid orders in a RecyclerView list, one row per order with its order id, meal number,
 * amount and creation time, and passes a tapped row's order to a listener. setData replaces the
 * whole list and rebinds every row. onBindViewHolder fills a Holder whose four TextViews were
 * looked up once in its constructor. It attaches the click handler at bind time, so each row
 * reports the order it currently shows.
 */
package com.raldelor.android.pos.cashier.business.dishs.waitpay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.http.model.CashierTempOrder;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 未结账订单列表：单号、牌号、金额与下单时间，点一行交给监听者。
 */
public class TempOrderAdapter extends RecyclerView.Adapter<TempOrderAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * The adapter's own list of rows: setData copies the caller's entries into it, so later adds
     * or removals on the caller's list only show after setData is called again.
     */
    private final List<CashierTempOrder> orders = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CashierTempOrder order);
    }

    public TempOrderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears before adding, so the list is replaced rather than appended. notifyDataSetChanged
     * rebinds all rows instead of animating individual changes.
     */
    public void setData(List<CashierTempOrder> data) {
        orders.clear();
        orders.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_temp_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CashierTempOrder order = orders.get(position);
        holder.orderId.setText("订单号：" + order.orderId);
        // A null or empty meal number leaves the field blank instead of showing the prefix alone;
        // any other value is shown after the prefix.
        holder.mealNumber.setText(TextUtils.isEmpty(order.mealNumber) ? "" : "牌号：" + order.mealNumber);
        holder.amount.setText("¥" + order.amount.toString());
        holder.time.setText(order.createTime);
        // The listener field is read when the row is tapped, not when it is bound, so a listener
        // set after binding still gets the click. With none set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(order);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView orderId;
        final TextView mealNumber;
        final TextView amount;
        final TextView time;

        Holder(View view) {
            super(view);
            orderId = view.findViewById(R.id.tv_order_id);
            mealNumber = view.findViewById(R.id.tv_meal_number);
            amount = view.findViewById(R.id.tv_order_amount);
            time = view.findViewById(R.id.tv_order_time);
        }
    }
}
