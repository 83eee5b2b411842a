/*
 * Lets the user pick note items from grouped note lists, shown as section headers and items in a
 * four-column grid, while a custom request view handles the entries with negative ids. setData
 * must run before the views are built, because it fills the callback, noteModels, selectedItems
 * and packageItemIds that initRecyclerView and afterViewBound read. Taps on grid items change
 * counts in selectedItems. Those taps and selections reported by the custom view both call
 * notifySelectionChanged, which rebuilds the full selection, hands it to the callback and redraws
 * the grid.
 */
package com.raldelor.android.pos.business.common.dialog;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseSectionListFragment;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesCustomRequestView;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.pos.db.business.pay.PayConstants;
import com.raldelor.android.pos.util.CurrencyUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MoneyFormatter;
import unnamed.Section;

public class MenuPackageItemRequestFragment extends BaseSectionListFragment<NoteModel, NoteItemModel> {
    private View emptyLayout;
    private List<NoteItemModel> requestItems = new ArrayList<>();
    /**
     * Regular note items picked so far, keyed by id. Re-putting an existing id does not move it in
     * a LinkedHashMap, so the list sent to the callback follows the order in which items were
     * first selected.
     */
    private LinkedHashMap<Integer, NoteItemModel> selectedItems = new LinkedHashMap<>();
    private List<NoteModel> noteModels;
    /**
     * Custom request ids mapped to a count, with setData storing 1 for each negative id. The same
     * instance is handed to the custom request view, and notifySelectionChanged treats an id with
     * a count above 0 as selected.
     */
    private SparseIntArray packageItemIds = new SparseIntArray();
    private MenuPackageItemRequestFragment.OnRequestSelectedListener callback;
    private OrderDishesCustomRequestView requestView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu_package_item_request;
    }

    @Override
    protected void initRecyclerView(View contentView) {
        super.initRecyclerView(contentView);
        emptyLayout = contentView.findViewById(R.id.mRequestEmptyLayout);
        requestView = (OrderDishesCustomRequestView) contentView.findViewById(R.id.mMenuPackageItemCustomRequestView);
        // This passes the requestItems reference current at this point, so setData has to have
        // replaced the list before this runs. The listener ignores its argument because
        // notifySelectionChanged rebuilds the whole result from shared state.
        requestView.setData(requestItems, packageItemIds, new OrderDishesCustomRequestView.NoteSelectListener() {
            @Override
            public void onNoteSelected(final NoteItemModel model) {
                notifySelectionChanged();
            }
        });
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();
        recyclerView.setEnablePullToStart(false);
        if (!ListUtil.isEmpty(noteModels)) {
            for (int i = 0; i < noteModels.size(); i++) {
                NoteModel noteModel = noteModels.get(i);
                // Each group adds one header row followed by one row per item, so two groups of
                // three items give eight entries in that order.
                items.add(new Section(noteModel, i));
                for (int j = 0; j < noteModel.itemList.size(); j++) {
                    NoteItemModel item = noteModel.itemList.get(j);
                    // Only the selected flag is carried over from the preselected entry, and this
                    // item keeps its own num. A later tap puts this item object into selectedItems
                    // under the same id, replacing the preselected object.
                    if (selectedItems.containsKey(item.id)) {
                        item.selected = true;
                    }
                    items.add(new Section(item));
                }

            }
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return createGridLayoutManager(4);
    }

    @Override
    protected PullViewHolder createSectionHolder(ViewGroup parent) {
        return new MenuPackageItemRequestFragment.GroupViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_package_item_request_header, parent, false));
    }

    @Override
    protected PullViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MenuPackageItemRequestFragment.ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_package_item_request_item, parent, false));
    }

    class GroupViewHolder extends PullViewHolder {
        private TextView nameLabel;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.mRequestGroupItemNameLabel);
        }

        @Override
        public void bind(int position) {
            NoteModel model = (NoteModel) ((Section) items.get(position)).header;
            nameLabel.setText(model.name);
        }
    }

    class ItemViewHolder extends PullViewHolder implements View.OnClickListener {
        private NoteItemModel item;
        private TextView nameLabel;
        private TextView priceLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.mRequestItemNoteNameLabel);
            priceLabel = (TextView) itemView.findViewById(R.id.mRequestItemNotePriceLabel);
        }

        @Override
        public void bind(int position) {
            item = (NoteItemModel) ((Section) items.get(position)).item;
            nameLabel.setText(item.name);
            // INVISIBLE rather than GONE keeps the label's space in the cell. The text shows the
            // unit price, not the total from calcTotal.
            if (item.selected) {
                priceLabel.setVisibility(View.VISIBLE);
                priceLabel.setText(CurrencyUtil.getSymbol() + MoneyFormatter.format(item.price, PayConstants.PRICE_FORMAT));
            } else {
                priceLabel.setVisibility(View.INVISIBLE);
            }
            nameLabel.setSelected(item.selected);
            // The label's selected state mirrors item.selected, and onClick reads it back to
            // decide whether a tap removes one or adds one.
            nameLabel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap on a picked item lowers its count by one, and a tap on an unpicked item raises
            // it by one. An unpicked item with num 0 goes to 1 and is selected. The next tap takes
            // it from 1 to 0 and clears it. From num 2, a tap goes to 1 and the item stays
            // selected.
            if (view.isSelected()) {
                if (item.num.compareTo(BigDecimal.ZERO) > 0) {
                    item.num = item.num.subtract(BigDecimal.ONE);
                    item.selected = true;
                    item.calcTotal();
                    selectedItems.put(item.id, item);
                }
                // This also catches a picked item whose num was already 0 or less, forcing it to
                // exactly zero and removing it.
                if (item.num.compareTo(BigDecimal.ZERO) <= 0) {
                    item.num = BigDecimal.ZERO;
                    item.selected = false;
                    selectedItems.remove(item.id);
                }
            } else {
                item.num = item.num.add(BigDecimal.ONE);
                item.calcTotal();
                if (item.num.compareTo(BigDecimal.ZERO) > 0) {
                    selectedItems.put(item.id, item);
                    item.selected = true;
                } else {
                    item.selected = false;
                    selectedItems.remove(item.id);
                }
            }
            notifySelectionChanged();
        }
    }

    private void notifySelectionChanged() {
        // Regular selections come first, then one copy for each custom request item whose id has a
        // positive count. SparseIntArray.get returns 0 for missing ids, so unmarked items are
        // skipped.
        List<NoteItemModel> res = new ArrayList<>();
        for (Map.Entry<Integer, NoteItemModel> entry : selectedItems.entrySet()) {
            res.add(entry.getValue());
        }
        for (NoteItemModel item : requestItems) {
            if (packageItemIds.get(item.id) > 0) {
                // The clone, not the requestItems entry, gets num fixed at 1 and its total
                // recomputed.
                NoteItemModel model = item.clone();
                model.selected = true;
                model.num = BigDecimal.ONE;
                model.calcTotal();
                res.add(model);
            }
        }
        // callback is set only by setData and is called without a null check. The grid is then
        // redrawn so price labels follow the new selected flags.
        callback.onRequestSelected(res);
        adapter.notifyDataSetChanged();
    }

    public void refreshRequestView() {
        requestView.hideKeyboard();
    }

    public void setData(List<NoteItemModel> requestItems, List<NoteModel> noteModels, List<NoteItemModel> selectedItemList, OnRequestSelectedListener callback) {
        this.requestItems = requestItems;
        this.callback = callback;
        this.noteModels = noteModels;
        // A null or empty list leaves both collections unchanged. Entries are keyed by id, so a
        // repeated id keeps the last object given for it.
        if (!ListUtil.isEmpty(selectedItemList)) {
            for (int i = 0; i < selectedItemList.size(); i++) {
                // negative ids are marked for the custom request view, the rest are regular notes
                if (selectedItemList.get(i).id < 0) {
                    packageItemIds.put(selectedItemList.get(i).id, 1);
                } else {
                    selectedItems.put(selectedItemList.get(i).id, selectedItemList.get(i));
                }

            }
        }
    }

    public interface OnRequestSelectedListener {
        void onRequestSelected(List<NoteItemModel> models);
    }
}
