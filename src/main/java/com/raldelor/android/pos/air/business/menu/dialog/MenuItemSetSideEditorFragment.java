/*
 * Shows a picker in which the user chooses the dishes of a set-meal side-dish scheme, with menu
 * classes on the left and the matching dishes on the right. The host first passes the scheme and a
 * confirm callback. The chosen entries are then copied into a working list, which each dish tap
 * toggles by item code plus order-unit code. Tapping a class searches dishes with that class id,
 * and loaded or searched results replace the dish list. Confirming needs at least one choice,
 * writes the working list back into the scheme, notifies the host and closes the fragment.
 */
package com.raldelor.android.pos.air.business.menu.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.BaseListAdapter;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.pay.PayFormat;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.util.CurrencyUtil;
import com.raldelor.android.pos.util.ColorUtil;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.pull.PullAdapter;
import com.raldelor.android.pos.widget.pull.PullDividerDecoration;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.MenuClsAndItemLoader;
import unnamed.MenuItemSearcher;
import unnamed.MoneyFormatter;

/**
 * 菜品套餐配餐菜品选择框
 */

public class MenuItemSetSideEditorFragment extends BaseFragment implements View.OnClickListener {
    //已选菜品
    private ArrayList<MenuPackageSetSideDtlBean> choiceMenuItems = new ArrayList<>();
    //配餐方案
    private MenuPackageSetSideBean setSideBean;

    /**
     * View references are only valid after bindViews has run from onViewCreated.
     */
    private TitleBar titleBar;
    private TextView choiceNumberLabel;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private RecyclerView menuClsRecyclerView;
    private ListView menuItemListView;

    /**
     * Left column adapter for menu classes and right column adapter for dishes, both created in
     * initView.
     */
    private MenuClsAdapter menuClsAdapter;
    private MenuItemAdapter menuItemAdapter;

    /**
     * The loader fills both columns at start-up and the searcher refills only the dish column when
     * a class is tapped.
     */
    private MenuClsAndItemLoader menuClsAndItemLoader;
    private MenuItemSearcher menuItemSearcher;

    /**
     * Called after the working selection has been stored into the scheme and before the fragment
     * closes.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener confirmListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_package_setside_editor_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before initView, because initView sets adapters on the views it looks
        // up and writes the count label.
        bindViews(view);
        initView();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        titleBar.setTitle("选择菜品");
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                closeFragment();
            }
        });
        choiceNumberLabel = (TextView) view.findViewById(R.id.tvMenuChoiceNumber);
        cancelBtn = (TextView) view.findViewById(R.id.mCancelBtn);
        confirmBtn = (TextView) view.findViewById(R.id.mConfirmBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        menuClsRecyclerView = (RecyclerView) view.findViewById(R.id.mMenuClsRecyclerView);
        menuItemListView = (ListView) view.findViewById(R.id.mMenuRecyclerView);
    }

    private void initView() {
        menuClsAndItemLoader = new MenuClsAndItemLoader();
        menuItemSearcher = new MenuItemSearcher();
        menuClsRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        menuClsRecyclerView.addItemDecoration(new PullDividerDecoration(getBaseActivity(), 1));

        menuClsAdapter = new MenuClsAdapter();
        menuClsRecyclerView.setAdapter(menuClsAdapter);

        menuItemAdapter = new MenuItemAdapter();
        menuItemListView.setAdapter(menuItemAdapter);
        // The count reflects any entries added by setPackageSetSide, so that method should be
        // called before the view is created, or the label stays stale until the first dish tap.
        updateChoiceNumber();
        // Passing true asks for dishes as well as classes, so both columns are filled on first
        // display.
        loadMenuData(true);
    }

    /**
     * 更新已选择数量
     */
    private void updateChoiceNumber() {
        choiceNumberLabel.setText(String.format("已选择%s个", choiceMenuItems.size()));
    }

    private void showMenuItems(List<MenuItemBean> menuItemBeanList) {
        // The whole dish list is replaced rather than merged, so a search result fully hides the
        // previous list.
        menuItemAdapter.dataList.clear();
        menuItemAdapter.dataList.addAll(menuItemBeanList);
        menuItemAdapter.notifyDataSetChanged();
    }

    private void showMenuClasses(List<MenuClsBean> menuClsBeanList) {
        menuClsAdapter.items.clear();
        menuClsAdapter.items.addAll(menuClsBeanList);
        menuClsAdapter.notifyDataSetChanged();
    }

    /**
     * 加载菜品分类和菜品
     *
     * @param reloadMenuItem 是否需要重新加载菜品
     */
    private void loadMenuData(final boolean reloadMenuItem) {
        // The progress dialog is dismissed in both callbacks, so a failed load does not leave it
        // on screen.
        final Progress progress = ProgressDialogs.show(this, R.string.progress_loading);
        menuClsAndItemLoader.load(reloadMenuItem, new ResultCallback<AllMenuClsAndMenuItemResponse>() {
            @Override
            public void onSuccess(AllMenuClsAndMenuItemResponse data) {
                showMenuClasses(data.menuClsBeanList);
                // The class list is always refreshed, but the dish list is replaced only when
                // reloading was requested.
                if (reloadMenuItem) {
                    showMenuItems(data.menuItemBeanList);
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
                progress.dismiss();
            }
        });
    }

    /**
     * Public so a host or caller can filter dishes by text, and also reused for class taps with
     * the class id as the search content; failures only show a toast and keep the current list.
     */
    public void searchMenuItems(String content) {
        menuItemSearcher.search(content, new ResultCallback<List<MenuItemBean>>() {
            @Override
            public void onSuccess(List<MenuItemBean> data) {
                showMenuItems(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are acted on only when ClickGuard.check() returns true.
        if (ClickGuard.check()) {
            switch (v.getId()) {
                case R.id.mCancelBtn:
                    closeFragment();
                    break;
                case R.id.mConfirmBtn:
                    confirmChoice();
                    break;
            }
        }
    }

    private void confirmChoice() {
        // An empty selection is refused with a toast, so the scheme is never left with no dishes
        // through this path.
        if (ListUtil.isEmpty(choiceMenuItems)) {
            ToastUtil.show(R.string.please_choice_menuitem);
            return;
        }
        // The scheme now holds this fragment's own list object, so later changes to
        // choiceMenuItems would show through it.
        setSideBean.choiceMenuItems = choiceMenuItems;
        // setConfirmListener and setPackageSetSide must both have been called before confirming,
        // since both references are used without a null check.
        confirmListener.onConfirm();
        closeFragment();
    }

    class MenuClsAdapter extends PullAdapter<MenuClsBean> {
        /**
         * Defaults to 0, so the first class is drawn as selected before any tap.
         */
        int selectedIndex;

        class MenuClsViewHolder extends PullViewHolder implements View.OnClickListener {
            private int position;

            public MenuClsViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onBindViewHolder(int position) {
                this.position = position;
                // Selected rows get the checked background and red text, all others a plain
                // background and grey text.
                boolean isSelected = position == selectedIndex;
                TextView textView = (TextView) itemView;
                textView.setText(dataList.get(position).fsMenuClsName);
                if (isSelected) {
                    ColorUtil.setBackgroundResource(textView, R.drawable.bg_category_son_white_item_checked);
                    textView.setTextColor(getResources().getColor(R.color.system_red));
                } else {
                    ColorUtil.setBackgroundResource(textView, 0);
                    textView.setTextColor(getResources().getColor(R.color.color_686868));
                }
            }

            @Override
            public void onClick(View v) {
                // Tapping the class that is already selected does nothing, avoiding a redundant
                // search.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    menuClsAdapter.notifyDataSetChanged();
                    // The class id is passed as the search content, so the dish column then shows
                    // whatever the searcher returns for that id.
                    searchMenuItems(getSelectedClass().fsMenuClsId);
                }
            }
        }

        @Override
        protected PullViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new MenuClsViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.menu_class_son_category_item_layout, parent, false));
        }

        /**
         * Reads the class at selectedIndex, so it relies on that index lying within the current
         * data list.
         */
        public MenuClsBean getSelectedClass() {
            return dataList.get(selectedIndex);
        }
    }

    class MenuItemAdapter extends BaseListAdapter<MenuItemBean> {

        /**
         * Index of the last tapped row, used only for the highlight; it starts at 0 and is not
         * reset when the dish list is replaced, so the highlight stays on the same index.
         */
        private int selectedPosition;

        class ItemViewHolder implements View.OnClickListener {

            private View itemLayout;
            private TextView nameLabel;
            private TextView repertoryLabel;
            private TextView sellPriceLabel;
            private TextView memberPriceLabel;

            private ImageView checkIcon;
            /**
             * Position and item are saved at bind time so the shared click handler acts on the row
             * currently shown by this recycled view.
             */
            private int position;
            private MenuItemBean item;

            public ItemViewHolder(View convertView) {
                itemLayout = convertView.findViewById(R.id.itemViewLayout);
                nameLabel = (TextView) convertView.findViewById(R.id.mMenuItemNameLabel);
                repertoryLabel = (TextView) convertView.findViewById(R.id.mMenuItemRepertoryLabel);
                sellPriceLabel = (TextView) convertView.findViewById(R.id.mMenuItemSellPriceLabel);
                memberPriceLabel = (TextView) convertView.findViewById(R.id.mMenuItemMemberPriceLabel);
                checkIcon = (ImageView) convertView.findViewById(R.id.tvItemCheck);
                convertView.setOnClickListener(this);
            }

            public void bindItem(int position) {
                this.position = position;
                item = dataList.get(position);
                checkIcon.setVisibility(View.VISIBLE);
                // The check mark is worked out from the working selection each time, not stored
                // per row, so it stays correct after toggles and list replacement.
                checkIcon.setSelected(isItemChosen(item.fiItemCd, item.fiOrderUintCd));
                nameLabel.setText(item.fsItemName);
                // 状态2为限量售卖，显示剩余库存
                if (item.fiStatus == 2) {
                    // compareTo is used so that stock written with any scale, such as 0.00, still
                    // counts as zero and shows sold out; any other quantity is shown in plain
                    // notation.
                    if (item.fdInvQty.compareTo(BigDecimal.ZERO) == 0) {
                        repertoryLabel.setText("售罄");
                    } else {
                        repertoryLabel.setText(item.fdInvQty.toPlainString());
                    }
                } else {
                    repertoryLabel.setText("不限");
                }

                // Built as currency symbol, formatted sale price, a slash and the order unit name,
                // for example symbol then 12.50 then /份 when the unit is 份.
                String priceStr = CurrencyUtil.getSymbol() + MoneyFormatter.format(item.fdSalePrice, PayFormat.SCALE) + "/" + item.fsOrderUint;
                sellPriceLabel.setText(priceStr);
                // A member price of zero or less is treated as absent, and the member label then
                // repeats the sale price string.
                if (item.fdVIPPrice.compareTo(BigDecimal.ZERO) > 0) {
                    priceStr = CurrencyUtil.getSymbol() + MoneyFormatter.format(item.fdVIPPrice, PayFormat.SCALE) + "/" + item.fsOrderUint;
                    memberPriceLabel.setText(priceStr);
                } else {
                    memberPriceLabel.setText(priceStr);
                }

                // Only the row at selectedPosition gets the highlight colour; all others are reset
                // to white because views are recycled.
                if (position == selectedPosition) {
                    itemLayout.setBackgroundColor(ColorUtil.getColor(getHostContext(), R.color.color_FFD2CB));
                } else {
                    itemLayout.setBackgroundColor(ColorUtil.getColor(getHostContext(), R.color.white));
                }
            }

            @Override
            public void onClick(View v) {
                // Order matters: the selection is toggled before the count label is redrawn, and
                // the full list is redrawn so both the highlight and check mark move.
                selectedPosition = position;
                toggleMenuItem(item);
                updateChoiceNumber();
                menuItemAdapter.notifyDataSetChanged();
            }

        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Standard recycling: a new view gets its holder stored as tag, a reused view gets it
            // back from the tag, and either way it is rebound to the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getHostActivity()).inflate(R.layout.view_menu_item, parent, false);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.bindItem(position);
            return convertView;
        }
    }

    /**
     * 包套菜配餐菜品
     *
     * @param setSideBean 配餐方案
     */
    public void setPackageSetSide(MenuPackageSetSideBean setSideBean) {
        this.setSideBean = setSideBean;
        // Entries are added to the fragment's own list, so toggling does not touch the scheme's
        // list until confirm; calling this twice would append the same entries twice.
        choiceMenuItems.addAll(setSideBean.choiceMenuItems);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * 菜品是否被选中
     *
     * @param fiItemCd       菜品编号
     * @param fiOrderUniteCd 计价单位编号
     * @return 是否选中
     */
    private boolean isItemChosen(int fiItemCd, int fiOrderUniteCd) {
        // A dish counts as chosen only when both item code and order-unit code match, so the same
        // dish in another unit is a separate choice; an empty selection returns false.
        boolean isChosen = false;
        if (!ListUtil.isEmpty(choiceMenuItems)) {
            for (int i = 0; i < choiceMenuItems.size(); i++) {
                if (choiceMenuItems.get(i).fiItemCd == fiItemCd && choiceMenuItems.get(i).fiOrderUintCd == fiOrderUniteCd) {
                    isChosen = true;
                    break;
                }
            }
        }
        return isChosen;
    }

    /***
     * 选择或者取消菜品
     *
     * @param menuItem 点击的菜品
     */
    private void toggleMenuItem(MenuItemBean menuItem) {
        MenuPackageSetSideDtlBean selectedDtlBean = null;
        // Linear search over the selection with the same item code plus unit code key as
        // isItemChosen, stopping at the first match.
        for (int i = 0; i < choiceMenuItems.size(); i++) {
            if (choiceMenuItems.get(i).fiItemCd == menuItem.fiItemCd && choiceMenuItems.get(i).fiOrderUintCd == menuItem.fiOrderUintCd) {
                selectedDtlBean = choiceMenuItems.get(i);
                break;
            }
        }
        if (selectedDtlBean != null) {
            //已选中，取消选中
            choiceMenuItems.remove(selectedDtlBean);
        } else {
            //未选中，添加新选择
            selectedDtlBean = createMenuItemDtl(menuItem);
            choiceMenuItems.add(selectedDtlBean);
        }
    }

    /***
     * 创建新的配餐项
     *
     * @param menuItem 菜品
     * @return 配餐项
     */
    private MenuPackageSetSideDtlBean createMenuItemDtl(MenuItemBean menuItem) {
        MenuPackageSetSideDtlBean dtlBean = new MenuPackageSetSideDtlBean();
        dtlBean.fiOrderUintCd = menuItem.fiOrderUintCd;
        dtlBean.fiItemCd = menuItem.fiItemCd;
        dtlBean.fsItemName = menuItem.fsItemName;
        // Without a scheme the new entry keeps only the dish keys and name, and its parent item
        // and set food codes are left at their defaults.
        if (setSideBean != null) {
            dtlBean.fiItemCd_M = setSideBean.fiItemCd_M;
            dtlBean.fiSetFoodCd = setSideBean.fiSetFoodCd;
        }
        return dtlBean;
    }
}
