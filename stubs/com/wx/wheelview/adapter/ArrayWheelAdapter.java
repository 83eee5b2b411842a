/*
 * Stand-in for WheelView (com.wx.wheelview, not served): adapter.ArrayWheelAdapter, written from
 * the calls in the project. Each row is a centred TextView showing the item's text.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
