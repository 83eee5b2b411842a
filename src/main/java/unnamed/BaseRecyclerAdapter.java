/*
 * Feeds a RecyclerView from a list of items, inflating one layout for every row and binding each
 * row through a chain of overridable hooks that ends in bindView. Tap and long-tap listeners are
 * set once per created view and look up the row when the tap happens, so a recycled holder reports
 * the item it shows now. The list is held by reference and replaced, never copied, by setData and
 * its aliases.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a recycler list whose rows share one layout: each row is bound from its item;
 * a tap (and a long tap) on a row is reported with the row's item. Subclasses implement the one
 * binding and click name they use; bindItem passes on to bindData, onItemClick to onItemClicked.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    protected final Context context;
    protected final int layoutId;
    /**
     * Never null, because setData swaps a null list for an empty one, so getItemCount and data.get
     * need no checks.
     */
    protected List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setData(List<T> list) {
        // Keeps the caller's list itself, so changes the caller makes to it later show only after
        // refresh or another setData.
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setDataList(List<T> list) {
        setData(list);
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public List<T> getData() {
        return data;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // The position is read at tap time, not captured here, because this holder is reused for
        // other rows; NO_POSITION, seen while a row is being removed, drops the tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, data.get(position), position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // The long press stays unconsumed when the row has no position or onItemLongClick
                // returns false.
                return position != RecyclerView.NO_POSITION && onItemLongClick(v, data.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Binding runs bindItem, bindData, convert and then bindView; an override that does not
        // call on stops the later links.
        bindItem(holder, data.get(position), position);
    }

    public void bindItem(ItemViewHolder holder, T item, int position) {
        bindData(holder, item, position);
    }

    public void bindData(ItemViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    public void convert(ItemViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(ItemViewHolder holder, T item, int position) {
    }

    public boolean onItemClick(View view, T item, int position) {
        return onItemClicked(view, item, position);
    }

    public boolean onItemClicked(View view, T item, int position) {
        return false;
    }

    public boolean onItemLongClick(View view, T item, int position) {
        return false;
    }
}
