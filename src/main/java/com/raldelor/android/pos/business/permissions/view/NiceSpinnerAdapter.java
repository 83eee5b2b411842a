/*
 * Backs a spinner's drop-down with a plain list, building one centred, padded TextView per row and
 * reusing recycled rows. getDataItem is the hook a subclass overrides to choose what a position
 * stands for, while getItem returns the raw list entry.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a {@link NiceSpinner}'s drop-down list: one line of text per item, the item's
 * toString().
 */
public class NiceSpinnerAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;

    public NiceSpinnerAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public T getDataItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // Converts 10 dp to pixels for the screen's density, e.g. 15 px at density 1.5.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFF333333);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // Set on every call because a recycled row still carries the previous item's text; a null
        // item shows as "null".
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
