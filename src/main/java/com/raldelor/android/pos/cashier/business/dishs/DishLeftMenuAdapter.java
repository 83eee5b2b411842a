/*
 * Shows the category list on the left of the ordering page. Each row carries its name and, when it
 * is above zero, the ordered count, and the row at selected is marked as selected. setData and
 * setSelected both rebind every row, and clicks reach the listener with the holder's current
 * position.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.cashier.business.data.model.DishSection;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 点餐页左侧的分类列表：分类名与该分类已点的份数，当前分类高亮。
 */
public class DishLeftMenuAdapter extends RecyclerView.Adapter<DishLeftMenuAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<DishSection> data = new ArrayList<>();
    /**
     * Index into data, starting at the first category.
     */
    private int selected = 0;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(DishSection data, int position);
    }

    public DishLeftMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list, so callers see the adapter's own rows and can change them.
     */
    public List<DishSection> getData() {
        return data;
    }

    public void setData(ArrayList<DishSection> sections) {
        data.clear();
        data.addAll(sections);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_dish_left_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DishSection section = data.get(position);
        holder.name.setText(section.header);
        holder.itemView.setSelected(position == selected);
        // A count of zero hides the badge. stripTrailingZeros then prints 2.0 as 2 and 1.50 as
        // 1.5.
        boolean ordered = section.addCount.compareTo(BigDecimal.ZERO) > 0;
        holder.count.setVisibility(ordered ? View.VISIBLE : View.GONE);
        holder.count.setText(section.addCount.stripTrailingZeros().toPlainString());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time because the bound position can be stale after
                // later changes.
                listener.onItemClick(section, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_cls_name);
            count = view.findViewById(R.id.tv_cls_count);
        }
    }
}
