/*
 * Shows the caller's note list without copying it. Each row shows the name and any surcharge, and
 * is highlighted from the model's own selected flag. Clicks never change that flag here; the
 * listener gets the model and its current position, updates the list or flags, and then calls
 * refresh to redraw. NoteText builds the label text and is also used by SelectedNoteAdapter.
 */
package com.raldelor.android.pos.cashier.business.dishs.remark;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部要求：要求名与加价，选中的高亮；列表即调用方的列表，改动后 refresh 重画。
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<NoteItemModel> data = new ArrayList<>();
    private OnNoteItemClickListener listener;

    public interface OnNoteItemClickListener {
        void onNoteItemClick(NoteItemModel note, int position);
    }

    public NoteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<NoteItemModel> list) {
        // Keeps the caller's list itself, so the caller's later edits appear as soon as refresh is
        // called.
        data = list;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnNoteItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_note, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final NoteItemModel note = data.get(position);
        holder.name.setText(NoteText.of(note));
        holder.name.setSelected(note.selected);
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition reports the row's position at click time, which can differ
                // from the position it had when bound.
                listener.onNoteItemClick(note, holder.getAdapterPosition());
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
            name = (TextView) view;
        }
    }

    /**
     * 要求的显示文字：有加价时带上价格，如“加辣 +¥1.00”。
     */
    static class NoteText {
        static String of(NoteItemModel note) {
            // A null or zero price shows the name only. A negative price shows " -¥" followed by
            // the absolute value, so -2.5 gives "name -¥2.5". The stored scale is kept, so 1.00
            // gives "+¥1.00".
            BigDecimal price = note.price;
            if (price == null || price.signum() == 0) {
                return note.name;
            }
            return note.name + (price.signum() > 0 ? " +¥" : " -¥") + price.abs().toString();
        }
    }
}
