package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a list or grid view whose rows share one layout; each row is bound from its
 * item through a TableViewHolder. Subclasses implement the one binding name they use; convert
 * passes on to bindView and bindItem in turn.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected List<T> data;
    protected final int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutId = layoutId;
    }

    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new TableViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TableViewHolder) convertView.getTag();
        }
        convert(holder, data.get(position), position);
        return convertView;
    }

    public void convert(TableViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(TableViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(TableViewHolder holder, T item, int position) {
    }
}
