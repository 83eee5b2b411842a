/*
 * Maps adapter positions onto an optional header at 0, the rows of items, and an optional footer
 * at the last position, so an item's index is its position minus the header count. The header and
 * footer have their own view types, Integer.MIN_VALUE and the next value, which row types must
 * avoid, and their holders are never bound. Each row holder comes from the first of four create
 * hooks that returns one. Header and footer views come from their hooks, with an empty zero-size
 * Space in place of null. The created footer view is kept so PullRecyclerView can push load states
 * into it.
 */
package com.raldelor.android.pos.widget.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a pull list: an optional header row, the rows of its list (items, also named
 * dataList), and a footer row (the load-more row) at the end. Subclasses make the row holders
 * and may make the header and footer views; they implement one of the names the lists use for
 * each.
 */
public abstract class PullAdapter<T> extends RecyclerView.Adapter<PullViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * items and dataList start as the same list, and getItemCount counts items. Assigning a new
     * list to one field does not change the other.
     */
    public List<T> items;
    protected List<T> dataList;

    public boolean showHeader = false;
    public boolean showFooter = true;
    /**
     * The footer row exists only while both showFooter and footerEnabled are true. After changing
     * either flag, RecyclerView needs a notify call before the change shows.
     */
    public boolean footerEnabled = true;

    /**
     * Only the last footer view created is kept, and setFooterState updates only that one.
     */
    private View footerView;

    public PullAdapter() {
        this(new ArrayList<T>());
    }

    public PullAdapter(List<T> list) {
        items = list == null ? new ArrayList<T>() : list;
        dataList = items;
    }

    @Override
    public int getItemCount() {
        // Example: with the header shown, 3 items and the footer on, there are 5 positions: 0 is
        // the header, 1 to 3 are items, and 4 is the footer.
        return headerCount() + items.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Row types are asked for by item index; for example, position 2 with a header is item 1.
        return getDataViewType(position - headerCount());
    }

    @Override
    public PullViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new FixedHolder(orSpace(parent, onCreateHeaderView(parent)));
        }
        if (viewType == TYPE_FOOTER) {
            footerView = orSpace(parent, onCreateFooterView(parent));
            return new FixedHolder(footerView);
        }
        // The hooks are tried in order, and the first to return a holder wins.
        PullViewHolder holder = onCreateItemHolder(parent, viewType);
        if (holder == null) {
            holder = onCreateItemViewHolder(parent, viewType);
        }
        if (holder == null) {
            holder = onCreateHolder(parent, viewType);
        }
        if (holder == null) {
            holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PullViewHolder holder, int position) {
        // Header and footer holders have nothing to bind.
        if (holder instanceof FixedHolder) {
            return;
        }
        // bindData gets the item index, not the adapter position.
        holder.bindData(position - headerCount());
    }

    public boolean isHeader(int position) {
        return headerCount() > 0 && position == 0;
    }

    public boolean isHeaderPosition(int position) {
        return isHeader(position);
    }

    public boolean isFooter(int position) {
        // Uses the current count, so the footer sits at position items.size() plus the header
        // count.
        return footerCount() > 0 && position == getItemCount() - 1;
    }

    public boolean isFooterPosition(int position) {
        return isFooter(position);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Shows the list's load state in the footer row, when it is a FooterView.
     */
    void setFooterState(int state) {
        if (footerView instanceof FooterView) {
            ((FooterView) footerView).setState(state);
        }
    }

    protected View onCreateHeaderView(ViewGroup parent) {
        return createHeaderView(parent);
    }

    protected View createHeaderView(ViewGroup parent) {
        return null;
    }

    protected View onCreateFooterView(ViewGroup parent) {
        return createFooterView(parent);
    }

    protected View createFooterView(ViewGroup parent) {
        return null;
    }

    protected PullViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected PullViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected PullViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * The type of the row at this position of the list (0 unless a subclass tells them apart).
     */
    protected int getDataViewType(int position) {
        return getViewTypeAt(position);
    }

    protected int getViewTypeAt(int position) {
        return 0;
    }

    private int headerCount() {
        return showHeader ? 1 : 0;
    }

    private int footerCount() {
        return showFooter && footerEnabled ? 1 : 0;
    }

    private static View orSpace(ViewGroup parent, View view) {
        if (view != null) {
            return view;
        }
        Space space = new Space(parent.getContext());
        // Zero-size RecyclerView params, so the placeholder takes no room in the list.
        space.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        return space;
    }

    private static class FixedHolder extends PullViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
