/*
 * Suggests tables for the transfer input box. The Filter scans the full table list for names that
 * contain the typed text and publishes the matches into results. Rows built from results report a
 * click to the listener. Count and items come only from the last published filter, so the adapter
 * is empty until a filter has run, and while filtering is off each run publishes an empty list.
 */
package com.raldelor.android.pos.business.table.transferdish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.MtableDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 换桌输入框的桌台联想：名称含输入文字的桌台，点一行即选中该桌台；关闭筛选后不再联想。
 */
public class TableSearchAdapter extends BaseAdapter implements Filterable {

    public String initialText;

    private final List<MtableDBModel> tables;
    private final Context context;
    /**
     * Holds the current matches; only publishResults replaces its contents, and tables itself is
     * never changed.
     */
    private final List<MtableDBModel> results = new ArrayList<>();
    /**
     * Read in performFiltering, so a change takes effect on the next filter run, not on rows
     * already shown.
     */
    private boolean filterEnabled = true;
    private OnTableSelectedListener listener;

    public TableSearchAdapter(List<MtableDBModel> tables, Context context) {
        this.tables = tables;
        this.context = context;
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
    }

    public void setOnTableSelectedListener(OnTableSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public MtableDBModel getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to TextView, as built below; a new row gets 20 px
        // padding on each side.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setPadding(20, 20, 20, 20);
        }
        final MtableDBModel table = getItem(position);
        row.setText(table.fsmtablename);
        // The click listener is set again on every bind, so a recycled row reports the table now
        // at its position; with no listener set, a click does nothing.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTableSelected(table);
                }
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<MtableDBModel> found = new ArrayList<>();
                // A null constraint yields no matches, and tables with a null name are skipped;
                // for example, typing "1" against "A1", "B2" and "10" yields "A1" and "10".
                if (filterEnabled && constraint != null) {
                    for (MtableDBModel table : tables) {
                        if (table.fsmtablename != null && table.fsmtablename.contains(constraint)) {
                            found.add(table);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                results.clear();
                // The matches are copied into results, which the adapter keeps as its own list.
                results.addAll((List<MtableDBModel>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    public interface OnTableSelectedListener {
        void onTableSelected(MtableDBModel table);
    }
}
