/*
 * One titled group of settings rows for ContainerView. A null row list yields just the title.
 */
package com.raldelor.android.pos.cashier.widget.row;

import java.util.ArrayList;

/**
 * 一组设置行，可带组标题（空标题不显示）。
 */
public class RowGroup {
    public String title;
    public ArrayList<RowItem> rows;

    public RowGroup(String title, ArrayList<RowItem> rows) {
        this.title = title;
        this.rows = rows;
    }
}
