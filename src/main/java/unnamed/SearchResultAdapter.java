/*
 * Backs the search grid with its own copy of the dish list and one selected dish. Each cell is a
 * plain TextView built in code, so no layout is inflated.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the menu search grid: each dish's name, its unit and price; the selected dish is
 * marked.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<SellListModel> items = new ArrayList<>();
    private SellListModel selected;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the grid; null clears
     * the grid.
     */
    public void setData(List<SellListModel> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the dish; the mark appears when cells are next drawn, for example after setData
     * or notifyDataSetChanged.
     */
    public void setSelected(SellListModel item) {
        selected = item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SellListModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            // Converts 10 dp to pixels for the screen's density: at density 1.5 this is 15 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            cell.setPadding(padding, padding, padding, padding);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(ContextCompat.getColor(context, R.color.font1));
        }
        SellListModel item = getItem(position);
        // Two lines, the name and then the price per unit; toPlainString keeps the price out of
        // exponent notation.
        cell.setText(item.fsItemName + "\n" + item.fdSalePrice.toPlainString() + "/" + item.fsOrderUint);
        // Matches by item code and unit code rather than by object. The same dish in another unit
        // stays unmarked, and an equal entry from a fresh list stays marked.
        boolean isSelected = selected != null && selected.fiItemCd == item.fiItemCd && selected.fiOrderUintCd == item.fiOrderUintCd;
        cell.setBackgroundColor(ContextCompat.getColor(context, isSelected ? R.color.item_selected_bg : R.color.menu_bg));
        return cell;
    }
}
