/*
 * Shows discount presets as single-text cells and remembers the selection by discount rate, not by
 * position. A click first highlights the cell, then passes its DiscountModel to the listener if
 * one is set. setData copies the given entries, so later changes to the caller's list are not
 * shown.
 */
package com.raldelor.android.pos.cashier.business.dishs.discount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠设置里的常用折扣格子，选中一格即交给监听者。
 */
public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<DiscountModel> data = new ArrayList<>();
    /**
     * -1 is the value that setSelectedRate treats as "highlight nothing".
     */
    private int selectedRate = -1;
    private OnItemSelectListener listener;

    public interface OnItemSelectListener {
        void onItemSelect(DiscountModel item);
    }

    public DiscountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<DiscountModel> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 高亮折扣率相同的一格；-1 不高亮任何一格。
     */
    public void setSelectedRate(int rate) {
        selectedRate = rate;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DiscountModel model = data.get(position);
        holder.name.setText(model.name);
        // Matching is by rate, so every preset that shares the selected rate is highlighted
        // together.
        holder.name.setSelected(model.discountRate == selectedRate);
        holder.name.setOnClickListener(v -> {
            // setSelectedRate rebinds all cells, which clears the previously highlighted one.
            setSelectedRate(model.discountRate);
            if (listener != null) {
                listener.onItemSelect(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            // The inflated item layout root must itself be a TextView for this cast to succeed.
            name = (TextView) view;
        }
    }
}
