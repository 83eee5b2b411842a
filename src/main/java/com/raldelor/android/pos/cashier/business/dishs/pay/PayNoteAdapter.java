/*
 * Keeps a full list of note strings and a filtered list of the ones shown. setNotes replaces the
 * full list and resets the filter, and filter rebuilds the shown list from the full one. The
 * selection is stored as the note text itself, so it survives filtering. A click records the
 * selection, rebinds the rows, then hands the text to the listener if one is set.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 其它支付的备注候选：按输入的文字筛选，点一条即选中它并把文字交给监听者。
 */
public class PayNoteAdapter extends RecyclerView.Adapter<PayNoteAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<String> notes = new ArrayList<>();
    /**
     * Row positions index into this filtered list, not into notes.
     */
    private final List<String> shown = new ArrayList<>();
    private String selectedNote;
    private OnNoteClickListener listener;

    public interface OnNoteClickListener {
        void onNoteClick(String text);
    }

    public PayNoteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setNotes(List<String> data) {
        notes.clear();
        notes.addAll(data);
        // Any earlier filter text is dropped, so a new set of notes always starts fully shown.
        filter(null);
    }

    /**
     * 只显示包含该文字的备注；文字为空时显示全部。
     */
    public void filter(String text) {
        shown.clear();
        for (String note : notes) {
            // Matching is a case-sensitive substring test: "card" matches "bank card" but not
            // "Card".
            if (TextUtils.isEmpty(text) || note.contains(text)) {
                shown.add(note);
            }
        }
        notifyDataSetChanged();
    }

    public String getSelectedNote() {
        return selectedNote;
    }

    public void setOnNoteClickListener(OnNoteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cashier_item_pay_note, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String note = shown.get(position);
        holder.text.setText(note);
        // Comparison is by text, so duplicate strings highlight together. A selected note that is
        // filtered out stays selected and is still returned by getSelectedNote.
        holder.text.setSelected(TextUtils.equals(note, selectedNote));
        holder.text.setOnClickListener(v -> {
            selectedNote = note;
            // A full rebind is needed so that the previously selected row loses its highlight.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onNoteClick(note);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = (TextView) view;
        }
    }
}
