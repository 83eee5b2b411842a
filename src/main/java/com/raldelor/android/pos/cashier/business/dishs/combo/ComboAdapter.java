/*
 * Edits a combo as a flat list of group headers and their dishes. Each dish section points to its
 * header, and change keeps the header's addCount equal to the sum of its dishes' counts; the group
 * limit is checked against that sum. Every change, note update or new data set rebinds all rows
 * and reports the recomputed extra price through the listener.
 */
package com.raldelor.android.pos.cashier.business.dishs.combo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐编辑：分组表头与组内菜品，加减份数（固定菜品不可改，每组不超过可选份数），要求，
 * 以及选中菜品带来的加价合计。
 */
public class ComboAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final LayoutInflater inflater;
    /**
     * Callers share this list through getSections, so changes they make show up on the next
     * rebind.
     */
    private final List<ComboSection> sections = new ArrayList<>();
    private Listener listener;

    public interface Listener {
        void onNoteClick(MenuItem item);

        void onTotalChanged(BigDecimal subTotal);
    }

    public ComboAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSections(ArrayList<ComboSection> data) {
        sections.clear();
        // A null list empties the editor, and the listener gets the new total at once, zero when
        // the list is empty.
        if (data != null) {
            sections.addAll(data);
        }
        notifyDataSetChanged();
        notifyTotal();
    }

    public List<ComboSection> getSections() {
        return sections;
    }

    /**
     * 选中的子菜品，数量为所选份数。
     */
    public List<MenuItem> getSelectedItems() {
        List<MenuItem> selected = new ArrayList<>();
        for (ComboSection section : sections) {
            if (!section.isHeader && section.addCount.compareTo(BigDecimal.ZERO) > 0) {
                // Writes the chosen count into each item's buyNum, so this call changes the
                // MenuItem objects themselves.
                section.t.menuBiz.buyNum = section.addCount;
                selected.add(section.t);
            }
        }
        return selected;
    }

    public void updateNote(MenuItem item, ArrayList<NoteItemModel> notes) {
        for (ComboSection section : sections) {
            // Matches by reference or by itemID and updates only the first match, so when two rows
            // share an itemID only the first gets the notes.
            if (!section.isHeader && (section.t == item || section.t.itemID == item.itemID)) {
                section.t.menuBiz.selectNote = notes;
                break;
            }
        }
        notifyDataSetChanged();
        notifyTotal();
    }

    private BigDecimal subTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (ComboSection section : sections) {
            if (section.isHeader || section.addCount.compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            // Each chosen dish adds its unit sale price times its count, plus each selected note's
            // totalPrice times the same count. For example, price 3, count 2 and one note of 1
            // give 3×2 + 1×2 = 8.
            total = total.add(section.t.currentUnit.fdSalePrice.multiply(section.addCount));
            if (section.t.menuBiz.selectNote != null) {
                for (NoteItemModel note : section.t.menuBiz.selectNote) {
                    total = total.add(note.totalPrice.multiply(section.addCount));
                }
            }
        }
        return total;
    }

    private void notifyTotal() {
        if (listener != null) {
            listener.onTotalChanged(subTotal());
        }
    }

    private void change(ComboSection section, BigDecimal delta) {
        ComboSection header = section.headerSection;
        // A positive step is refused with a toast if it would push the group past pacFoodNum; with
        // a limit of 2 and 2 already chosen, plus is rejected. A limit of 0 or less means no cap.
        if (delta.signum() > 0 && header.pacFoodNum > 0
                && header.addCount.add(delta).compareTo(new BigDecimal(header.pacFoodNum)) > 0) {
            ToastUtil.show(header.header + "最多选" + header.pacFoodNum + "份");
            return;
        }
        // Minus on a dish already at zero does nothing, so counts never go below zero.
        if (delta.signum() < 0 && section.addCount.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }
        // The dish and its header move together to keep the group total in step.
        section.addCount = section.addCount.add(delta);
        header.addCount = header.addCount.add(delta);
        notifyDataSetChanged();
        notifyTotal();
    }

    @Override
    public int getItemViewType(int position) {
        return sections.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.cashier_item_combo_header, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.cashier_item_combo_dish, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ComboSection section = sections.get(position);
        if (holder instanceof HeaderHolder) {
            HeaderHolder h = (HeaderHolder) holder;
            h.name.setText(section.header);
            // Fixed groups show 固定, and otherwise a positive limit shows 可选N份. A required group
            // adds 必选 in front, e.g. a required group with limit 2 shows 必选，可选2份.
            String rule = section.isSolid ? "固定" : (section.pacFoodNum > 0 ? "可选" + section.pacFoodNum + "份" : "");
            if (section.isRequired) {
                rule = rule.isEmpty() ? "必选" : "必选，" + rule;
            }
            h.rule.setText(rule);
            return;
        }
        ItemHolder h = (ItemHolder) holder;
        MenuItem item = section.t;
        h.name.setText(item.name);
        BigDecimal add = item.currentUnit.fdSalePrice;
        // A zero sale price shows no extra-price label.
        h.price.setText(add.signum() == 0 ? "" : "+¥" + add.toString());
        h.count.setText(section.addCount.stripTrailingZeros().toPlainString());
        StringBuilder notes = new StringBuilder();
        if (item.menuBiz.selectNote != null) {
            for (NoteItemModel note : item.menuBiz.selectNote) {
                notes.append(note.name).append(' ');
            }
        }
        h.note.setText(notes.toString().trim());
        // Fixed groups hide plus and minus but keep their space, while the note button stays
        // active.
        int editable = section.isSolid ? View.INVISIBLE : View.VISIBLE;
        h.plus.setVisibility(editable);
        h.minus.setVisibility(editable);
        // Listeners are set again on every bind, replacing those from the holder's previous row.
        h.plus.setOnClickListener(v -> change(section, BigDecimal.ONE));
        h.minus.setOnClickListener(v -> change(section, BigDecimal.ONE.negate()));
        h.noteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNoteClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView rule;

        HeaderHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_group_name);
            rule = view.findViewById(R.id.tv_group_rule);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final TextView count;
        final TextView note;
        final View plus;
        final View minus;
        final View noteButton;

        ItemHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_item_name);
            price = view.findViewById(R.id.tv_item_price);
            count = view.findViewById(R.id.tv_item_count);
            note = view.findViewById(R.id.tv_item_note);
            plus = view.findViewById(R.id.iv_plus);
            minus = view.findViewById(R.id.iv_minus);
            noteButton = view.findViewById(R.id.tv_item_note_edit);
        }
    }
}
