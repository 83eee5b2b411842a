/*
 * Shows notes as a sectioned grid: each note group is a section with its name as the title, and
 * each cell is a note button. Section sizes come from each group's own itemList, while the cells
 * come from the flat items list, so the two are expected to agree in order and count. A tap goes
 * to the OnNoteClickListener when one is set. Otherwise the tap toggles the note in the shared
 * selected map and redraws. The selected map is held by reference, so the caller sees every
 * toggle.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 备注网格的适配器：按备注分组分段（组名为标题），每项一个备注按钮，选中的显示加价。点一项：设了监听时交给监听，
 * 否则在选中表（按备注 id）里加上（一份）或去掉。
 */
public class NoteAdapter extends BaseAdapter implements CategoryGridHeadersGridView.HeadersAdapter {

    private final Fragment fragment;
    private final List<NoteItemModel> items;
    private final List<NoteModel> groups;
    /**
     * Chosen notes keyed by note id; a key being present is the only test for "chosen" in getView
     * and the click handler.
     */
    private final LinkedHashMap<Integer, NoteItemModel> selected;
    private final int headerLayout;
    private final int itemLayout;
    /**
     * When set, taps are handed over here and the adapter leaves the selection untouched.
     */
    private OnNoteClickListener listener;

    public NoteAdapter(Fragment fragment, List<NoteItemModel> items, List<NoteModel> groups,
                       LinkedHashMap<Integer, NoteItemModel> selected, int headerLayout, int itemLayout) {
        this.fragment = fragment;
        this.items = items;
        this.groups = groups;
        this.selected = selected;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
    }

    public void setOnNoteClickListener(OnNoteClickListener listener) {
        this.listener = listener;
    }

    public interface OnNoteClickListener {
        void onNoteClick(NoteItemModel noteItem);
    }

    @Override
    public int getNumHeaders() {
        return groups.size();
    }

    @Override
    public int getCountForHeader(int header) {
        List<NoteItemModel> list = groups.get(header).itemList;
        // A group with a null itemList counts as an empty section rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are; only the title text is rewritten.
        View view = convertView != null ? convertView
                : LayoutInflater.from(fragment.getContext()).inflate(headerLayout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(groups.get(header).name);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NoteItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(fragment.getContext()).inflate(itemLayout, parent, false);
        final NoteItemModel item = items.get(position);
        TextView button = (TextView) view.findViewById(R.id.noteBtn);
        TextView price = (TextView) view.findViewById(R.id.priceTv);
        boolean chosen = selected.containsKey(item.id);
        button.setText(item.name);
        button.setSelected(chosen);
        // INVISIBLE rather than GONE keeps the price's space, so cells do not change size when a
        // note is toggled.
        price.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        // The price text is filled even while hidden, so it is already correct when the note
        // becomes chosen.
        price.setText(MoneyFormatter.format(item.price));
        // The listener is replaced on every bind, so a recycled view always acts on the item it
        // currently shows.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoteClick(item);
                    return;
                }
                // Toggle: a chosen note is removed with count 0; an unchosen one is added with
                // count 1, e.g. tapping an unchosen note gives num 1 and an entry under its id.
                if (selected.containsKey(item.id)) {
                    selected.remove(item.id);
                    item.selected = false;
                    item.num = BigDecimal.ZERO;
                } else {
                    item.selected = true;
                    item.num = BigDecimal.ONE;
                    selected.put(item.id, item);
                }
                // The total is recalculated from the new count before the redraw, which refreshes
                // the selected state and price visibility of every cell.
                item.calcTotal();
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
