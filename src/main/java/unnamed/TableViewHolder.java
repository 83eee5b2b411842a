/*
 * Holds one row view and caches its children by id in a SparseArray, so each lookup walks the view
 * tree once; get, findView and findViewById all use the same cached lookup.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * A row of a BaseListAdapter: the row's view and its child views, found by id once and kept.
 */
public class TableViewHolder {

    private final View convertView;
    private final android.util.SparseArray<View> views = new android.util.SparseArray<>();

    public TableViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A null from findViewById is stored too, but since get returns null for it the search is
        // repeated next time.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View get(int id) {
        return getView(id);
    }

    public View findView(int id) {
        return getView(id);
    }

    public View findViewById(int id) {
        return getView(id);
    }

    /**
     * The id must name a TextView, or the cast fails.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }
}
