/*
 * Shows a dialog that cannot be cancelled and lists menu items in a vertical RecyclerView. The
 * user taps rows to toggle them, or uses a select-all toggle, and then confirms to mark the chosen
 * items. setItems fills the item list and stores the listener, and onCreateView builds the adapter
 * over that list. The selection lives in selectedItems, keyed by each item's menuBiz.uniq, and the
 * adapter reads it on bind to set each row's selected state. On confirm with a non-empty
 * selection, waitOrCall(2) is applied to each selected item, the listener receives the full item
 * list, DrivenBus is called with "notifyall" and the dialog closes.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;

public class OrderDishesBatchSetWaitCallFragment extends BaseDialogFragment {
    public static final String TAG = OrderDishesBatchSetWaitCallFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MenuItem> adapter;

    private WaitCallListener callback;

    /**
     * Selected items keyed by menuBiz.uniq. Items that share a uniq collapse into one entry, and
     * select-all keeps whichever entry was stored first.
     */
    private ArrayMap<String, MenuItem> selectedItems = new ArrayMap<>();
    private TextView selectAllView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Backing list handed to the adapter. setItems clears and refills this same list object rather
     * than replacing it.
     */
    private List<MenuItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back press or an outside touch cannot close the dialog, so only the cancel and confirm
        // buttons dismiss it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.orderdishes_batch_set_waitcall_layout, container, false);
        selectAllView = (TextView) view.findViewById(R.id.select_all);
        selectAllView.setOnClickListener(clickListener);
        confirmView = (TextView) view.findViewById(R.id.wait_call_confirm);
        confirmView.setOnClickListener(clickListener);
        cancelView = (TextView) view.findViewById(R.id.wait_call_cancel);
        cancelView.setOnClickListener(clickListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.set_waitcall_list);
        adapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.multi_waitcall_menu_item) {
            @Override
            public boolean onItemClick(View view, MenuItem item, int position) {
                // 选中
                MenuItem selectedItem = selectedItems.get(item.menuBiz.uniq);
                // Tapping an unselected row adds it, and the select-all toggle lights once every
                // item in items has its key in the map. Tapping a selected row removes it and
                // clears the toggle.
                if (selectedItem == null) {
                    selectedItems.put(item.menuBiz.uniq, item);
                    // 如果都已经被选中了, 那么全选状态为选中
                    if (isEveryKeySelected()) {
                        // 选中了全部的时候，全选按钮也随之选中。
                        selectAllView.setSelected(true);
                    }
                } else {
                    if (selectAllView.isSelected()) {
                        selectAllView.setSelected(false);
                    }
                    selectedItems.remove(item.menuBiz.uniq);
                }
                // Only the tapped row is rebound, and rebinding re-reads selectedItems to update
                // its selected state.
                notifyItemChanged(position);
                return false;
            }

            @Override
            public void bindItem(ItemViewHolder holder, MenuItem item, int position) {
                // The selected state comes from the map rather than from the item, so a reused row
                // view always reflects the current selection.
                holder.getItemView().setSelected(selectedItems.containsKey(item.menuBiz.uniq));
                holder.setText(R.id.menu_name, item.name);
                holder.setText(R.id.menu_extra_detail, item.menuBiz.note);
            }
        };
        adapter.setData(items);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_all:
                    // The toggle flips first and selectAll then reads the new state: selected adds
                    // every item, and unselected empties the map.
                    v.setSelected(!v.isSelected());
                    selectAll(v.isSelected());
                    break;
                case R.id.wait_call_confirm:
                    // An empty selection only shows a toast. Otherwise the items are marked before
                    // the dialog is dismissed.
                    if (validateSelection()) {
                        notifyWaitCall();
                        dismissDialog();
                    }
                    break;
                case R.id.wait_call_cancel:
                    dismissDialog();
                    break;
            }
        }
    };

    /**
     * 将选中的菜品设为等叫，并通知刷新
     */
    private void notifyWaitCall() {
        // 遍历所有选中的菜品，设置为等叫
        Iterator<Map.Entry<String, MenuItem>> selectIterator = selectedItems.entrySet().iterator();
        // Each selected item is marked through waitOrCall(2). The listener then receives the whole
        // items list, not only the selected entries.
        while (selectIterator.hasNext()) {
            Map.Entry<String, MenuItem> entry = selectIterator.next();
            MenuItem selectItem = entry.getValue();
            selectItem.waitOrCall(2);
        }

        if (callback != null) {
            callback.onConfirm(items);
        }
        DrivenBus.call("notifyall");
    }

    /**
     * 校验选中的数据是否合法。
     * 规则： 1. 不能为空
     *
     * @return true 合法
     */
    private boolean validateSelection() {
        // An empty map fails with a toast; any non-empty selection passes.
        if (selectedItems.isEmpty()) {
            ToastUtil.show("请选择需要等叫的菜品");
            return false;
        }
        return true;
    }

    /**
     * 全选/全不选
     *
     * @param isSelected true 全选 false 全不选
     */
    private void selectAll(boolean isSelected) {
        if (isSelected) {
            if (!ListUtil.isNullOrEmpty(items)) {
                for (MenuItem item : items) {
                    // Keys already present are skipped, so entries added by row taps are not
                    // overwritten.
                    if (!selectedItems.containsKey(item.menuBiz.uniq)) {
                        selectedItems.put(item.menuBiz.uniq, item);
                    }
                }
            }
        } else {
            selectedItems.clear();
        }
        // Every row is rebound, since any number of them may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置等叫列表
     *
     * @param waitCallList 需要等叫的列表
     * @param callback     等叫回调
     */
    public void setItems(List<MenuItem> waitCallList, WaitCallListener callback) {
        // A null or empty waitCallList leaves items empty. The listener is stored either way, and
        // selectedItems is left as it was.
        items.clear();
        if (!ListUtil.isNullOrEmpty(waitCallList)) {
            items.addAll(waitCallList);
        }
        this.callback = callback;
    }

    public interface WaitCallListener {
        void onConfirm(List<MenuItem> items);
    }

    /**
     * True when each item's uniq is a key in selectedItems. An empty items list also yields true.
     */
    private boolean isEveryKeySelected() {
        for (MenuItem item : items) {
            if (!selectedItems.containsKey(item.menuBiz.uniq)) {
                return false;
            }
        }
        return true;
    }
}
