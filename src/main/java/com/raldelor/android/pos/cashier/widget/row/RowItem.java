/*
 * Base for a settings row that builds its own view and wires its clicks to the given listener.
 */
package com.raldelor.android.pos.cashier.widget.row;

import android.view.View;
import android.view.ViewGroup;

/**
 * ContainerView 中的一行：由自己创建行视图，并把点击交给 RowActionListener。
 */
public abstract class RowItem {

    public abstract View createView(ViewGroup parent, RowActionListener listener);
}
