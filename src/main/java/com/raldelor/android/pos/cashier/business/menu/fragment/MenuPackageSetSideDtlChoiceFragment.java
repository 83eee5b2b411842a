/*
 * Lets the user pick the dishes for one package side group. The left list shows menu classes and
 * the right list shows the items of the selected class. Each + or − tap changes the group's
 * choiceMenuItems: it adds a new choice with quantity 1, raises or lowers a quantity, or removes a
 * choice when its quantity is 1. Loading is chained: initData loads the classes, selects the
 * first, then loads its items, and each later class tap reloads the items. The confirm button
 * returns the changed group under the same extra key it arrived with.
 */
package com.raldelor.android.pos.cashier.business.menu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.menu.MenuClsAndMenuPackagesResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.base.BaseListAdapter;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.MenuSortService;

public class MenuPackageSetSideDtlChoiceFragment extends BaseCashierFragment implements View.OnClickListener {

    private ListView clsListView;
    private ListView itemListView;

    private MenuClsAdapter clsAdapter;
    private MenuItemAdapter itemAdapter;

    private Button confirmButton;

    /**
     * Side group received in the arguments; every item tap changes its choiceMenuItems, and it is
     * what confirm returns.
     */
    private MenuPackageSetSideBean sideBean;

    private MenuSortService menuApi;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cahier_fragment_menu_package_set_side_dtl_choice, container, false);
    }

    @Override
    protected void initView(View rootView) {
        confirmButton = (Button) rootView.findViewById(R.id.mMenuPackageSetSideDtlConfirmBtn);
        clsListView = (ListView) rootView.findViewById(R.id.mMenuClsLsv);
        itemListView = (ListView) rootView.findViewById(R.id.mMenuItemLsv);

        confirmButton.setOnClickListener(this);
        clsAdapter = new MenuClsAdapter();
        itemAdapter = new MenuItemAdapter();
        clsListView.setAdapter(clsAdapter);
        itemListView.setAdapter(itemAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        menuApi = new MenuSortService();
        if (args != null) {
            sideBean = (MenuPackageSetSideBean) args.getSerializable("key_menu_package_set_side");
        }


        loadMenuClasses();
    }

    private void loadMenuClasses() {
        menuApi.loadMenuClsAndPackages(new ResultCallback<MenuClsAndMenuPackagesResponse>() {
            @Override
            public void success(MenuClsAndMenuPackagesResponse object) {
                //去掉 id 为 -10086 的首个分类
                if (object.menuClsBeanList.size() > 0 && object.menuClsBeanList.get(0).fsMenuClsId.equals("-10086")) {
                    object.menuClsBeanList.remove(0);
                }

                // The class list is shown even when it is empty, but items are loaded only when a
                // class remains, because getSelectedCls needs a valid selectedPosition.
                showMenuClasses(object.menuClsBeanList);
                if (!ListUtil.isEmpty(object.menuClsBeanList)) {
                    // Index 0 is selected here, before loadMenuItems reads it.
                    clsAdapter.selectedPosition = 0;
                    loadMenuItems();
                }
            }

            @Override
            public void fail(int error, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void loadMenuItems() {
        // Precondition: selectedPosition must already point into dataList; both callers set it
        // before calling.
        MenuClsBean menuClsBean = clsAdapter.getSelectedCls();
        menuApi.loadMenuItemsByCls(menuClsBean.fsMenuClsId, new ResultCallback<List<MenuItemBean>>() {
            @Override
            public void success(List<MenuItemBean> object) {
                showMenuItems(object);
            }

            @Override
            public void fail(int error, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void showMenuClasses(List<MenuClsBean> menuClsBeans) {
        // Both show methods replace the adapter contents instead of appending, so a reload never
        // stacks old rows.
        clsAdapter.dataList.clear();
        clsAdapter.dataList.addAll(menuClsBeans);
        clsAdapter.notifyDataSetChanged();
    }

    private void showMenuItems(List<MenuItemBean> menuItemBeans) {
        itemAdapter.dataList.clear();
        itemAdapter.dataList.addAll(menuItemBeans);
        itemAdapter.notifyDataSetChanged();
    }

    //确定完成选择
    @Override
    public void onClick(View v) {
        // Returns sideBean whether or not anything changed, so confirm always counts as RESULT_OK
        // for the caller.
        Intent data = new Intent();
        data.putExtra("key_menu_package_set_side", sideBean);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * 菜品分类列表
     */
    class MenuClsAdapter extends BaseListAdapter<MenuClsBean> {

        /**
         * -1 until the first class list arrives; each class row reads it to draw its checked
         * state, and loadMenuItems reads it to pick the class.
         */
        public int selectedPosition = -1;

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            MenuClsViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cashier_menu_cls_item, parent, false);
                viewHolder = new MenuClsViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuClsViewHolder) convertView.getTag();
            }

            viewHolder.bindView(position);
            return convertView;
        }

        public MenuClsBean getSelectedCls() {
            return dataList.get(selectedPosition);
        }

        class MenuClsViewHolder implements View.OnClickListener {
            private CheckedTextView checkedView;

            private int position;
            private MenuClsBean clsBean;

            public MenuClsViewHolder(View itemView) {
                checkedView = (CheckedTextView) itemView;
                checkedView.setOnClickListener(this);
            }

            public void bindView(int position) {
                this.position = position;
                clsBean = dataList.get(position);
                checkedView.setText(clsBean.fsMenuClsName);
                // Only the row at selectedPosition is checked, so the list acts as single choice.
                checkedView.setChecked(position == selectedPosition);
            }

            @Override
            public void onClick(View v) {
                // Tapping the selected class again does nothing; otherwise the item list reloads
                // and notifyDataSetChanged moves the check mark.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    loadMenuItems();
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 菜品列表
     */
    class MenuItemAdapter extends BaseListAdapter<MenuItemBean> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.cashier_menu_package_setside_dtl_menu_item, parent, false);
                viewHolder = new MenuItemViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuItemViewHolder) convertView.getTag();
            }

            viewHolder.bindView(position);
            return convertView;
        }

        class MenuItemViewHolder implements View.OnClickListener {
            private TextView nameLabel;
            private TextView numLabel;
            private TextView priceLabel;
            private TextView weightLabel;
            private CheckBox checkBox;
            private ImageButton subButton, addButton;

            private MenuItemBean item;

            public MenuItemViewHolder(View itemView) {
                nameLabel = (TextView) itemView.findViewById(R.id.mMenuItemNameLabel);
                numLabel = (TextView) itemView.findViewById(R.id.mMenuItemChoiceNumLabel);
                priceLabel = (TextView) itemView.findViewById(R.id.mMenuItemUnitPriceLabel);
                weightLabel = (TextView) itemView.findViewById(R.id.mMenuItemIsWeightLabel);
                checkBox = (CheckBox) itemView.findViewById(R.id.mMenuItemChoiceStatusCb);
                subButton = (ImageButton) itemView.findViewById(R.id.mMenuItemChoiceSubIBtn);
                addButton = (ImageButton) itemView.findViewById(R.id.mMenuItemChoiceAddIBtn);

                subButton.setOnClickListener(this);
                addButton.setOnClickListener(this);
            }

            /**
             * Draws one item: name, price per order unit, a label shown only when fiIsEditQty is
             * 1, and a checkbox, − button and count shown only while the item is chosen in this
             * group.
             */
            public void bindView(int position) {
                this.item = dataList.get(position);
                nameLabel.setText(item.fsItemName);
                priceLabel.setText(item.fdSalePrice.toPlainString() + "/" + item.fsOrderUint);
                if (item.fiIsEditQty == 1) {
                    weightLabel.setVisibility(View.VISIBLE);
                } else {
                    weightLabel.setVisibility(View.GONE);
                }

                MenuPackageSetSideDtlBean choiceItem = findChoice(item.fiItemCd, item.fiOrderUintCd);

                // The checkbox has no listener of its own; it only shows whether a matching choice
                // exists.
                checkBox.setChecked(choiceItem != null);
                if (choiceItem != null) {
                    subButton.setVisibility(View.VISIBLE);
                    numLabel.setVisibility(View.VISIBLE);
                    numLabel.setText(choiceItem.fdSaleQty.toPlainString());
                } else {
                    // INVISIBLE rather than GONE keeps the row layout fixed. Because − is hidden
                    // while no choice exists, the decrease path in changeChoiceQty is reached only
                    // for chosen items.
                    subButton.setVisibility(View.INVISIBLE);
                    numLabel.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.mMenuItemChoiceSubIBtn: {
                        changeChoiceQty(item, false);
                        break;
                    }
                    case R.id.mMenuItemChoiceAddIBtn: {
                        changeChoiceQty(item, true);
                        break;
                    }
                }

                // Refreshes every row so the count, checkbox and − button follow the new choice
                // state.
                notifyDataSetChanged();
            }

            /**
             * A choice matches on both item code and order unit code, so one dish in two units is
             * two separate choices. Returns null when the list is empty or has no match.
             */
            private MenuPackageSetSideDtlBean findChoice(int itemCd, int unitCd) {
                if (!ListUtil.isEmpty(sideBean.choiceMenuItems)) {
                    for (int i = 0; i < sideBean.choiceMenuItems.size(); i++) {
                        if (sideBean.choiceMenuItems.get(i).fiItemCd == itemCd && sideBean.choiceMenuItems.get(i).fiOrderUintCd == unitCd) {
                            return sideBean.choiceMenuItems.get(i);
                        }
                    }

                    return null;
                }

                return null;
            }

            private void changeChoiceQty(MenuItemBean menuItemBean, boolean isAdd) {
                MenuPackageSetSideDtlBean choiceItem = findChoice(menuItemBean.fiItemCd, menuItemBean.fiOrderUintCd);
                if (isAdd) {
                    if (choiceItem != null) {
                        // + on a chosen item adds one, for example 2 becomes 3; on an unchosen
                        // item it appends a new choice with quantity 1.
                        choiceItem.fdSaleQty = choiceItem.fdSaleQty.add(BigDecimal.ONE);
                    } else {
                        sideBean.choiceMenuItems.add(createChoiceDetail(menuItemBean));
                    }
                } else {
                    // − at quantity 1 removes the choice, so quantity never drops to 0; for
                    // example 2 becomes 1, then the next tap removes it.
                    if (choiceItem.fdSaleQty.compareTo(BigDecimal.ONE) == 0) {
                        sideBean.choiceMenuItems.remove(choiceItem);
                    } else {
                        choiceItem.fdSaleQty = choiceItem.fdSaleQty.subtract(BigDecimal.ONE);
                    }
                }
            }
        }
    }

    /**
     * Builds a choice with quantity 1 from the menu item's code, unit and name.
     */
    private MenuPackageSetSideDtlBean createChoiceDetail(MenuItemBean menuItemBean) {
        MenuPackageSetSideDtlBean result = new MenuPackageSetSideDtlBean();
        result.fiOrderUintCd = menuItemBean.fiOrderUintCd;
        result.fiItemCd = menuItemBean.fiItemCd;
        result.fsItemName = menuItemBean.fsItemName;
        result.fdSaleQty = BigDecimal.ONE;

        // When a group is present, the choice is linked to its package code and group code; for a
        // new group the group code is still -1.
        if (sideBean != null) {
            result.fiItemCd_M = sideBean.fiItemCd_M;
            result.fiSetFoodCd = sideBean.fiSetFoodCd;
        }

        return result;
    }
}
