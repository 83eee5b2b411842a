/*
 * Shows the caller's list of selected notes by reference, each labelled with NoteAdapter's text
 * plus a trailing "×". The adapter never removes anything itself: a click passes the model and its
 * current position to the listener, which edits the list and then calls refresh.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 已选要求：点一条即把它移出。
 */
public class SelectedNoteAdapter extends RecyclerView.Adapter<SelectedNoteAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<NoteItemModel> data = new ArrayList<>();
    private OnSelectedNoteRemoveListener listener;

    public interface OnSelectedNoteRemoveListener {
        void onNoteRemove(NoteItemModel note, int position);
    }

    public SelectedNoteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<NoteItemModel> list) {
        // The list is not copied, so removals made by the listener appear after refresh.
        data = list;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnRemoveListener(OnSelectedNoteRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_selected_note, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final NoteItemModel note = data.get(position);
        // Reuses NoteAdapter's formatting, so prices read the same as in the full list, for
        // example "Spicy +¥1.00 ×".
        holder.name.setText(NoteAdapter.NoteText.of(note) + " ×");
        holder.name.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so it still matches the list after earlier
                // rows have been removed.
                listener.onNoteRemove(note, holder.getAdapterPosition());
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
}
