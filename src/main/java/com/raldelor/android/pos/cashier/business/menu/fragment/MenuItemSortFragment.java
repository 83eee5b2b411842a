/*
 * Lets the user reorder the menu items inside each menu class and then save the new order.
 * initData loads every class, with its items, from MenuSortService. The classes go into a ListView
 * through ClsAdapter, and the items of the selected class go into the inherited recycler list.
 * Dragging or swiping a row changes both the displayed list and that class's menuItemBeans.
 * saveSort sends the full class list, reports the selected class to MenuManagerActivity, and pops
 * this fragment.
 */
package com.raldelor.android.pos.cashier.business.menu.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsSortBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.base.BaseListAdapter;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierListFragment;
import com.raldelor.android.pos.cashier.business.menu.MenuManagerActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DragItemCallback;
import unnamed.DragListener;
import unnamed.DragSortHelper;
import unnamed.MenuSortService;

/**
 * 单品排序fragment
 */
public class MenuItemSortFragment extends BaseCashierListFragment<MenuItemBean> {


    /////服务/////
    private MenuSortService sortService;


    /////view start/////
    private MwToolbar toolbar;
    private ListView clsListView;
    private ClsAdapter clsAdapter;

    /////view end/////

    public static MenuItemSortFragment newInstance(int selectPosition) {
        MenuItemSortFragment fragment = new MenuItemSortFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("menuClsSelectPosition", selectPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_menu_item_sort, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Pulling at the list start is turned off, so there is no refresh gesture here.
        recyclerView.setEnablePullToStart(false);

        toolbar = view.findViewById(R.id.mToolbar);
        toolbar.setTextGravity(Gravity.CENTER_HORIZONTAL);
        toolbar.setTitle("菜品排序");
        toolbar.setRightText("保存");
        // Only the right-hand text saves. Navigating back pops the fragment without sending the
        // changed order.
        toolbar.setOnRightClickListener(v -> saveSort());
        toolbar.setNavigationOnClickListener(v -> getFragmentManager().popBackStack());


        clsListView = (ListView) view.findViewById(R.id.mMenuClsLsv);


        // The drag helper is attached to the inner RecyclerView, so its positions are indexes into
        // items.
        new DragSortHelper(new DragItemCallback(new DragListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {

                // Collections.swap exchanges the two positions, so dragging row 2 onto row 3 swaps
                // just those two. The same swap on menuItemBeans keeps both lists in the same
                // order.
                Collections.swap(items, fromPosition, toPosition);

                Collections.swap(clsAdapter.items.get(clsAdapter.selectedPosition).menuItemBeans, fromPosition, toPosition);

                // notifyItemMoved animates the swap without rebinding the whole list.
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press on a row starts its drag.
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public void onItemSwiped(int position) {
                // A swipe removes the row from the displayed list and, as onItemMove does for a
                // swap, from the selected class's menuItemBeans, which saveSort sends.
                items.remove(position);
                clsAdapter.items.get(clsAdapter.selectedPosition).menuItemBeans.remove(position);
                adapter.notifyItemRemoved(position);
            }
        })).attachToRecyclerView(recyclerView.getRecyclerView());
    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        clsAdapter = new ClsAdapter();
        if (getArguments() != null) {
            // If the key is missing, position 0 is used; with no arguments at all,
            // selectedPosition keeps the adapter's starting value.
            clsAdapter.selectedPosition = getArguments().getInt("menuClsSelectPosition", 0);
        }

        clsListView.setAdapter(clsAdapter);

        sortService = new MenuSortService();
        sortService.loadMenuClsSortList(new ResultCallback<List<MenuClsSortBean>>() {
            @Override
            public void onSuccess(List<MenuClsSortBean> data) {
                // The list is cleared before the new data is added, so a reload replaces the
                // classes instead of appending to them.
                clsAdapter.items.clear();
                clsAdapter.items.addAll(data);
                clsAdapter.notifyDataSetChanged();
                // An empty result leaves the item list untouched, because there is no class to
                // read menuItemBeans from.
                if (clsAdapter.items.size() > 0) {
                    showMenuItems(clsAdapter.items.get(clsAdapter.selectedPosition).menuItemBeans);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    public void showMenuItems(ArrayList<MenuItemBean> menuItems) {
        // The elements are copied into items, so items and the class's menuItemBeans are separate
        // lists that onItemMove and onItemSwiped keep in step.
        items.clear();
        items.addAll(menuItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.cashier_menu_info_sort_item, parent, false));
    }

    /**
     * 保存排序
     */
    private void saveSort() {
        final Progress dialog = ProgressDialogs.show(this, R.string.progress_loading);
        // The whole class list is sent, including classes the user never opened, each with its
        // current menuItemBeans order.
        sortService.saveMenuClsSortList(clsAdapter.items, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The selected class is reported only when the host is a MenuManagerActivity; any
                // other host just gets the back-stack pop.
                if (getActivity() instanceof MenuManagerActivity) {
                    ((MenuManagerActivity) getActivity()).selectMenuCls(clsAdapter.selectedPosition);
                }

                getFragmentManager().popBackStack();
                ToastUtil.show("排序成功");
                // The dialog is dismissed after the pop, in both the success and the failure path.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int code, String message) {
                dialog.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 菜品item
     */
    class ItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView nameLabel;
        private TextView priceLabel;
        private TextView weightLabel;

        private MenuItemBean item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameLabel = itemView.findViewById(R.id.mMenuItemNameLabel);
            priceLabel = itemView.findViewById(R.id.mMenuItemUnitPriceLabel);
            weightLabel = itemView.findViewById(R.id.mMenuItemIsWeightLabel);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindItem(int position) {
            // The bean is kept on the holder for the row that is currently bound.
            item = items.get(position);

            nameLabel.setText(item.fsItemName);
            // Shows the price as plain text, then a slash and the order unit.
            priceLabel.setText(item.fdSalePrice.toPlainString() + "/" + item.fsOrderUint);

            // The weight label appears only when fiIsEditQty is 1.
            if (item.fiIsEditQty == 1) {
                weightLabel.setVisibility(View.VISIBLE);
            } else {
                weightLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * A deselected row gets a gray background, and a selected row gets the row-select
         * drawable.
         */
        @Override
        public void onRowDeselected() {
            super.onRowDeselected();
            itemView.setBackgroundColor(getResources().getColor(R.color.gray));
        }

        @Override
        public void onRowSelected() {
            super.onRowSelected();
            itemView.setBackgroundResource(R.drawable.widgets_general_row_select);
        }
    }


    /**
     * 分类数据
     */
    class ClsAdapter extends BaseListAdapter<MenuClsSortBean> {

        /**
         * A value of -1 means no class is checked until initData sets a position.
         */
        public int selectedPosition = -1;

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {

            ClsViewHolder viewHolder = null;
            // A new row view is inflated only when there is none to recycle; the holder is stored
            // as the view's tag and reused later.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cashier_menu_cls_item, parent, false);
                viewHolder = new ClsViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ClsViewHolder) convertView.getTag();
            }

            viewHolder.bind(position);

            return convertView;
        }

        class ClsViewHolder implements View.OnClickListener {

            private CheckedTextView nameView;

            private MenuClsSortBean cls;

            private int position;

            public ClsViewHolder(View view) {
                nameView = (CheckedTextView) view;
                nameView.setOnClickListener(this);
            }

            /**
             * Stores the position so that onClick knows which class was tapped; the row is checked
             * only when that position equals selectedPosition.
             */
            public void bind(int pos) {
                position = pos;

                cls = items.get(position);

                nameView.setText(cls.fsMenuClsName);
                nameView.setChecked(position == selectedPosition);

            }

            @Override
            public void onClick(View v) {
                // Tapping the class that is already selected does nothing. Otherwise its items are
                // copied into the item list, and notifyDataSetChanged moves the check mark.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    showMenuItems(cls.menuItemBeans);
                    notifyDataSetChanged();
                }

            }
        }
    }


}
