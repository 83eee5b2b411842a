/*
 * Read-only list of ordered items for the payment page, each showing its name, its quantity with
 * the order unit, and its subtotal. setData copies the given list into the adapter's own list, and
 * null simply empties it.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 结账页的菜品明细：菜名、数量与单位、小计。
 */
public class PayInfoAdapter extends RecyclerView.Adapter<PayInfoAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<MenuItem> items = new ArrayList<>();

    public PayInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<MenuItem> data) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_pay_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MenuItem item = items.get(position);
        holder.name.setText(item.name);
        // With no current unit, only the number is shown. For example, buyNum 1.500 with unit "kg"
        // becomes "x1.5kg".
        String unit = item.currentUnit == null ? "" : item.currentUnit.fsOrderUint;
        holder.num.setText("x" + item.menuBiz.buyNum.stripTrailingZeros().toPlainString() + unit);
        // totalPrice is printed with its stored scale, so 12.50 shows as "¥12.50".
        holder.price.setText("¥" + item.menuBiz.totalPrice.toString());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView num;
        final TextView price;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_item_name);
            num = view.findViewById(R.id.tv_item_num);
            price = view.findViewById(R.id.tv_item_price);
        }
    }
}
