/*
 * All groups ContainerView shows, drawn in list order. A null list leaves the container empty.
 */
package com.raldelor.android.pos.cashier.widget.row;

import java.util.ArrayList;

/**
 * ContainerView 显示的全部分组，按顺序排列。
 */
public class RowGroupList {
    public ArrayList<RowGroup> groups;

    public RowGroupList(ArrayList<RowGroup> groups) {
        this.groups = groups;
    }
}
