/*
 * Renders the ordering menu as one flat list mixing category headers and dish rows, with the
 * section's isHeader flag choosing the layout. A dish row shows its current unit's price when a
 * unit is set, a single tag picked by priority, and the ordered count. A click on a dish row
 * passes the section and its current adapter position to the listener.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.cashier.business.data.model.DishSection;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 点餐页右侧的菜单：分类表头与菜品行（菜名、价格、单位、已点份数、套餐/称重/估清标记）。
 */
public class DishMainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DISH = 1;
    private final LayoutInflater inflater;
    private final List<DishSection> data = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(DishSection data, int position);
    }

    public DishMainMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<DishSection> getData() {
        return data;
    }

    public void setData(List<DishSection> sections) {
        data.clear();
        data.addAll(sections);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and dishes use separate holder types, so a recycled holder always matches its
        // layout.
        return data.get(position).isHeader ? TYPE_HEADER : TYPE_DISH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.cashier_item_dish_header, parent, false));
        }
        return new DishHolder(inflater.inflate(R.layout.cashier_item_dish, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final DishSection section = data.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).name.setText(section.header);
            return;
        }
        DishHolder dish = (DishHolder) holder;
        MenuItem item = section.t;
        dish.name.setText(item.name);
        // Without a current unit, the row uses the item's own price with no unit suffix. With a
        // unit, it shows that unit's sale price, e.g. 12.5 shows ¥12.5 followed by a slash and the
        // unit name.
        String unit = item.currentUnit == null ? "" : "/" + item.currentUnit.fsOrderUint;
        BigDecimal price = item.currentUnit == null ? item.price : item.currentUnit.fdSalePrice;
        dish.price.setText("¥" + price.toString() + unit);
        String tag = "";
        // Only one tag is shown. Out of stock wins over combo, and combo wins over weighed; when
        // none applies, the tag view is hidden.
        if (item.isOutOfStock()) {
            tag = "已估清";
        } else if (item.supportPackage()) {
            tag = "套餐";
        } else if (item.supportWeight()) {
            tag = "称重";
        }
        dish.tag.setText(tag);
        dish.tag.setVisibility(tag.isEmpty() ? View.GONE : View.VISIBLE);
        boolean ordered = section.addCount.compareTo(BigDecimal.ZERO) > 0;
        // INVISIBLE rather than GONE keeps the badge's space whether or not the dish has been
        // ordered.
        dish.count.setVisibility(ordered ? View.VISIBLE : View.INVISIBLE);
        dish.count.setText(section.addCount.stripTrailingZeros().toPlainString());
        // Headers return early, so they never get a click listener set here.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(section, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView name;

        HeaderHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_cls_name);
        }
    }

    static class DishHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView tag;
        final TextView count;

        DishHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_menu_name);
            price = view.findViewById(R.id.tv_menu_price);
            tag = view.findViewById(R.id.tv_menu_tag);
            count = view.findViewById(R.id.tv_menu_count);
        }
    }
}
