/*
 * Adapts a list of pay types to grid cells that each show a type's name, reusing TextView cells.
 */
package com.raldelor.android.pos.business.pay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.cashier.R;

import java.util.List;

/**
 * “更多”支付方式的网格：每种支付方式一格，显示其名称。
 */
class PayMethodAdapter extends BaseAdapter {
    private final Context context;
    private final List<PayOriginModel> payMethods;

    PayMethodAdapter(Context context, List<PayOriginModel> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid, so getItem is never reached with it.
        return payMethods == null ? 0 : payMethods.size();
    }

    @Override
    public PayOriginModel getItem(int position) {
        return payMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when it is a TextView; otherwise it inflates one with the
        // parent, so the cell has layout params.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.pay_type_button_item, parent, false);
        // The cell takes the full width and keeps the height from the inflated layout.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height));
        view.setText(getItem(position).payName);
        return view;
    }
}
