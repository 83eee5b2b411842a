/*
 * Vertical list of settings rows built from a RowGroupList. setData only stores the groups and the
 * listener, and nothing appears until refresh. refresh removes all child views, then adds, group
 * by group, a title view followed by each row's own view.
 */
package com.raldelor.android.pos.cashier.widget.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

/**
 * 设置页的行容器：按 RowGroupList 逐组逐行生成视图，refresh 时重建。
 */
public class ContainerView extends LinearLayout {

    private RowGroupList data;
    private RowActionListener listener;

    public ContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(RowGroupList data, RowActionListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public void refresh() {
        removeAllViews();
        // With no data, refresh still clears the old views and leaves the container empty.
        if (data == null || data.groups == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (RowGroup group : data.groups) {
            TextView titleView = (TextView) inflater.inflate(R.layout.cashier_row_group_title, this, false);
            // A null or empty title gives a blank title view rather than no view, so every group
            // keeps a header.
            if (TextUtils.isEmpty(group.title)) {
                titleView.setText("");
            } else {
                titleView.setText(group.title);
            }
            addView(titleView);
            if (group.rows != null) {
                for (RowItem row : group.rows) {
                    addView(row.createView(this, listener));
                }
            }
        }
    }
}
