/*
 * Serves a sectioned grid: section headers come from the ingredient types, and the cells come from
 * one flat list. The positions only line up when that list is each type's ingredientList joined in
 * type order, as IngredientUtil.getAllIngredients builds it. Tapping a cell toggles the
 * ingredient's menuBiz.buyNum between one and zero and redraws the whole grid, which paints the
 * selection from that field.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldelor.android.pos.component.gridcategory.CategoryGridHeadersGridView;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * 配料网格的适配器：按配料分类分段（showHeader 时显示分类名为标题），每项一个配料按钮与其价格。点一项：选上一份，
 * 再点取消（数量记在配料的 menuBiz.buyNum）。
 */
public class IngredientGridAdapter extends BaseAdapter implements CategoryGridHeadersGridView.HeadersAdapter {

    private final Fragment fragment;
    private final List<MenuItem> items;
    private final List<MenuIngredientType> types;
    private final int headerLayout;
    private final int itemLayout;
    private final boolean showHeader;

    public IngredientGridAdapter(Fragment fragment, boolean forcePick, List<MenuItem> items, List<MenuIngredientType> types,
                                 int headerLayout, int itemLayout, boolean showHeader) {
        this.fragment = fragment;
        this.items = items;
        this.types = types;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
        this.showHeader = showHeader;
    }

    @Override
    public int getNumHeaders() {
        // The section sizes together must equal items.size(), or the headers will not line up with
        // the cells.
        return types.size();
    }

    @Override
    public int getCountForHeader(int header) {
        return types.get(header).ingredientList.size();
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(fragment.getContext()).inflate(headerLayout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(types.get(header).fsGroupName);
        // INVISIBLE keeps the header's space, so sections stay separated even when their names are
        // hidden.
        view.setVisibility(showHeader ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(fragment.getContext()).inflate(itemLayout, parent, false);
        final MenuItem item = items.get(position);
        TextView button = (TextView) view.findViewById(R.id.ingredientBtn);
        button.setText(item.name);
        // A cell shows as selected exactly when its quantity is positive.
        button.setSelected(item.menuBiz.buyNum.signum() > 0);
        ((TextView) view.findViewById(R.id.ingredientPriceTv)).setText(MoneyFormatter.format(item.price));
        // The listener is set again on every bind because a recycled view would otherwise still
        // point at its earlier item.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any positive quantity, for example 2, goes back to zero. Zero or a negative
                // value becomes one.
                item.menuBiz.buyNum = item.menuBiz.buyNum.signum() > 0 ? BigDecimal.ZERO : BigDecimal.ONE;
                // The whole grid is redrawn so every button's selected state is read again from
                // buyNum.
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
