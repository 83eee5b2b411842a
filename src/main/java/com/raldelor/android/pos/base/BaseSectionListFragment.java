/*
 * List fragment whose rows are Section entries. Rows flagged isSection get view type 1 and a
 * section holder; other rows get the base type and an item holder. The grid helper gives section
 * rows, the header and the footer the full width.
 */
package com.raldelor.android.pos.base;

import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.raldelor.android.pos.widget.pull.PullViewHolder;

import unnamed.Section;

/**
 * 当item复杂的时候，需要继承这个基类
 * 相对于基类，这里做了下面几个处理：
 * 1.创建item
 * 2.创建分组item，即item有很明显的分组，每个分组有一个头item（子类仍然可以继承BaseListFragment）
 * 3.设置GridLayoutManager
 * 4.主要的目的：根据position判断哪些是分组item（根据span显示在同一行）
 */
public abstract class BaseSectionListFragment<G, T> extends BaseListFragment<Section<G, T>> {
    @Override
    protected PullViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Subclass item types must avoid 1, which always maps to the section holder.
        return 1 == viewType ? createSectionHolder(parent) : createItemHolder(parent, viewType);
    }

    @Override
    protected int getItemViewType(int position) {
        return items.get(position).isSection ? 1 : super.getItemViewType(position);
    }

    public GridLayoutManager createGridLayoutManager(final int span) {
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), span);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //不是footer或者header，
                //并且不是section
                boolean isSection = !adapter.isHeader(position) && !adapter.isFooter(position) && !isSectionHeader(position);
                return isSection ? 1 : layoutManager.getSpanCount();
            }
        });
        return layoutManager;
    }

    protected boolean isSectionHeader(int position) {
        return items.get(position).isSection;
    }

    protected abstract PullViewHolder createItemHolder(ViewGroup parent, int viewType);

    protected abstract PullViewHolder createSectionHolder(ViewGroup parent);
}
