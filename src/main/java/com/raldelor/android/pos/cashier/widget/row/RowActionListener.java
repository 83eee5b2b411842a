/*
 * Callback a settings row calls with its view and the action to run.
 */
package com.raldelor.android.pos.cashier.widget.row;

import android.view.View;

/**
 * 设置行的点击回调。
 */
public interface RowActionListener {
    void onRowAction(View view, RowAction action);
}
