package unnamed;

import android.content.Context;

import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.myd.cashier.R;

import java.util.List;

/**
 * The cells of the sell-out (菜品估清) dish grid: each dish's name, its price and unit.
 */
public class MenuItemAdapter extends BaseListAdapter<SellListModel> {

    public MenuItemAdapter(Context context) {
        super(context, null, R.layout.menu_appraise_item);
    }

    public List<SellListModel> getData() {
        return data;
    }

    @Override
    public void bindItem(TableViewHolder holder, SellListModel item, int position) {
        holder.setText(R.id.menu_appraise_item_name, item.fsItemName);
        holder.setText(R.id.menu_appraise_item_price, item.fdSalePrice.toPlainString() + "/" + item.fsOrderUint);
    }
}
