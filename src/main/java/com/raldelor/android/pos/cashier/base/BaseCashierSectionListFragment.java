/*
 * List fragment whose items are Section entries, either a section heading or a data row.
 * getItemViewType gives heading rows type 1, and createItemViewHolder sends type 1 to
 * createSectionViewHolder and every other type to createDataViewHolder.
 */
package com.raldelor.android.pos.cashier.base;

import android.view.ViewGroup;

import com.raldelor.android.pos.widget.pull.PullViewHolder;

import unnamed.Section;

/**
 * 用于显示分段列表的基础列表页面
 */
public abstract class BaseCashierSectionListFragment<G, T> extends BaseCashierListFragment<Section<G, T>> {
    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is kept for headings, so a subclass's own data types must use other values or
        // they get heading holders.
        return (1 == viewType) ? createSectionViewHolder(parent) : createDataViewHolder(parent, viewType);
    }

    protected abstract PullViewHolder createSectionViewHolder(ViewGroup parent);

    protected abstract PullViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    @Override
    protected int getItemViewType(int position) {
        // With no further override, data rows get type 0 from the parent class.
        return (items.get(position).isSection) ? 1 : super.getItemViewType(position);
    }
}
