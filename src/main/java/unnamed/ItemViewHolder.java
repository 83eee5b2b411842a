/*
 * Caches a row's child views by id in a SparseArray, so findViewById runs once per id for each
 * holder. The setters cast the cached view to TextView or ImageView, so a view of another type
 * throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a BaseRecyclerAdapter: finds the row's views by id once and keeps them; sets texts and
 * pictures on them.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id that is not in the row caches null, which reads as absent, so it is searched again
        // on every call. A setter used with such an id throws NullPointerException.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View findView(int id) {
        // This is the same lookup as getView.
        return getView(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setText(int id, int textRes) {
        ((TextView) getView(id)).setText(textRes);
    }

    public void setDrawable(int id, Drawable drawable) {
        ((ImageView) getView(id)).setImageDrawable(drawable);
    }

    public void setDrawable(int id, int drawableRes) {
        ((ImageView) getView(id)).setImageResource(drawableRes);
    }
}
