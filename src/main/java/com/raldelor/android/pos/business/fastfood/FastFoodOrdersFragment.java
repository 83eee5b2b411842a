package com.raldelor.android.pos.business.fastfood;

import android.view.View;

import com.raldelor.android.pos.business.table.view.TablesFragment;

/**
 * 快餐子页面：TablesFragment 的"快餐"页签所显示的区域；快餐单由页签上的开单开始。
 */
public class FastFoodOrdersFragment {

    private TablesFragment host;
    private View container;

    public void setHost(TablesFragment host) {
        this.host = host;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void init() {
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onHostResume() {
    }

    public void onHostPause() {
    }

    public void onParentHiddenChanged(boolean hidden) {
    }
}
