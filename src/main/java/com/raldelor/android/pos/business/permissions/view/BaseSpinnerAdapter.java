package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a {@link NiceSpinner} whose items show a text of their own: getItem gives the item,
 * the list and the spinner show getDisplayItem.
 */
public abstract class BaseSpinnerAdapter<T> extends NiceSpinnerAdapter<Object> {

    public BaseSpinnerAdapter(Context context, List<T> items) {
        super(context, items == null ? new ArrayList<Object>() : new ArrayList<Object>(items));
    }

    /** What the row of the item at position shows. */
    public abstract Object getDisplayItem(int position);

    @Override
    public Object getDataItem(int position) {
        return getDisplayItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(String.valueOf(getDisplayItem(position)));
        return textView;
    }
}
