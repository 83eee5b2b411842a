package com.raldelor.android.pos.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The adapter of a plain list view over a list of rows (items, also named dataList); a subclass
 * makes each row's view.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public final ArrayList<T> items = new ArrayList<>();
    public final ArrayList<T> dataList = items;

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
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
