/*
 * Shows each configured combo portion as a row, and adds an optional footer view as the last row.
 * A row lists the portion's chosen child items, its notes and its totalPrice. Deleting a portion,
 * or confirming a note change, updates the list or the item first and then reports the new sum
 * through onTotalChanged. The click handlers call actionListener directly, so it is expected to be
 * set before rows can be clicked.
 */
package com.raldelor.android.pos.cashier.business.dishs.combo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.cashier.business.dishs.remark.NoteFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 已配好的各份套餐：每份的子菜品、要求与小计，可删除、改要求、重新编辑；列表末尾是“再来一份”。
 */
public class ComboListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions inside the item list use TYPE_ITEM, and the position right after them uses
     * TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private final LayoutInflater inflater;
    private final List<MenuItem> items = new ArrayList<>();
    /**
     * Stays null until addFooterView is called, and in that case no footer row exists.
     */
    private View footerView;
    private ActionListener actionListener;

    public interface ActionListener {
        void onItemClick(MenuItem item);

        void onItemDelete(MenuItem item);

        void onNoteEdit(MenuItem item, NoteFragment.OnNotesSelectedListener listener);

        void onTotalChanged(BigDecimal subTotal);
    }

    public ComboListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into this adapter's own list. Removing a row leaves the caller's list
     * unchanged, but the MenuItem objects are shared, so note edits do reach them.
     */
    public void setItems(ArrayList<MenuItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds up every portion's totalPrice, starting from zero, so an empty list gives ZERO.
     */
    public BigDecimal getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (MenuItem item : items) {
            total = total.add(item.menuBiz.totalPrice);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the single
            // footer view.
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return new Holder(inflater.inflate(R.layout.cashier_item_combo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind.
        if (!(holder instanceof Holder)) {
            return;
        }
        final MenuItem item = items.get(position);
        Holder h = (Holder) holder;
        h.name.setText(item.name);
        StringBuilder content = new StringBuilder();
        // selectedPackageItems is read without a null check, so every portion here must carry one.
        // A child with buyNum 2.00 shows as "Rice x2".
        for (MenuItem child : item.menuBiz.selectedPackageItems) {
            content.append(child.name).append('x').append(child.menuBiz.buyNum.stripTrailingZeros().toPlainString()).append(' ');
        }
        h.content.setText(content.toString().trim());
        StringBuilder notes = new StringBuilder();
        // The note list may be null, and then the note text is left empty.
        if (item.menuBiz.selectNote != null) {
            for (NoteItemModel note : item.menuBiz.selectNote) {
                notes.append(note.name).append(' ');
            }
        }
        h.note.setText(notes.toString().trim());
        h.price.setText("¥" + item.menuBiz.totalPrice.toString());
        h.itemView.setOnClickListener(v -> actionListener.onItemClick(item));
        h.delete.setOnClickListener(v -> {
            // Removal goes by object rather than by position, so the captured portion is removed
            // even after other rows have shifted.
            items.remove(item);
            notifyDataSetChanged();
            actionListener.onItemDelete(item);
            actionListener.onTotalChanged(getTotal());
        });
        h.noteEdit.setOnClickListener(v -> actionListener.onNoteEdit(item, selectedNotes -> {
            item.menuBiz.selectNote = selectedNotes;
            // calcTotal(false) recomputes the portion's totalPrice with the new notes before
            // getTotal adds everything up again.
            item.calcTotal(false);
            notifyDataSetChanged();
            actionListener.onTotalChanged(getTotal());
        }));
    }

    @Override
    public int getItemCount() {
        // The footer adds exactly one row, and only after a footer view has been set.
        return items.size() + (footerView == null ? 0 : 1);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView note;
        final TextView price;
        final View delete;
        final View noteEdit;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_combo_name);
            content = view.findViewById(R.id.tv_combo_content);
            note = view.findViewById(R.id.tv_combo_note);
            price = view.findViewById(R.id.tv_combo_price);
            delete = view.findViewById(R.id.iv_combo_delete);
            noteEdit = view.findViewById(R.id.tv_combo_note_edit);
        }
    }
}
