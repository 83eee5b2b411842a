/*
 * A two-pane menu screen: one ListView holds the menu classes and the other holds the items of the
 * selected class, both loaded through MenuSortService. reloadMenuClasses fetches the classes and
 * then the items of clsAdapter.selectedIndex, so that index has to be set before each reload.
 * Tapping a class changes the selection and reloads only the items. The buttons and item rows open
 * editors or the class manager, and any RESULT_OK resets the selection to the first class and
 * reloads everything. itemsRequestSeq keeps a slower, older item reply from overwriting a newer
 * one.
 */
package com.raldelor.android.pos.cashier.business.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.menu.MenuClsAndMenuPackagesResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.base.BaseListAdapter;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseRefreshActivity;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuItemSortFragment;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.RefreshView;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.MenuSortService;

public class MenuManagerActivity extends BaseRefreshActivity {
    public static final String TAG = MenuManagerActivity.class.getSimpleName();

    private Button clsManagerBtn;
    private Button itemAddBtn;
    private Button packageAddBtn;

    private ListView clsListView;
    private ListView itemListView;

    private MenuClsAdapter clsAdapter;
    private MenuItemAdapter itemAdapter;

    private MenuSortService presenter;

    /** Counts item loads so that only the reply of the latest one is shown. */
    private int itemsRequestSeq;

    @Override
    protected void initContent() {
        setContentViewWithTitle(R.layout.cahier_activity_menu_manager, true);
    }

    @Override
    protected void initViews() {
        super.initViews();

        clsManagerBtn = (Button) findViewById(R.id.mMenuClsManagerBtn);
        itemAddBtn = (Button) findViewById(R.id.mMenuItemAddBtn);
        packageAddBtn = (Button) findViewById(R.id.mMenuPackageAddBtn);

        clsListView = (ListView) findViewById(R.id.mMenuClsLsv);
        itemListView = (ListView) findViewById(R.id.mMenuItemLsv);

        clsManagerBtn.setOnClickListener(this);
        itemAddBtn.setOnClickListener(this);
        packageAddBtn.setOnClickListener(this);

        clsAdapter = new MenuClsAdapter();
        itemAdapter = new MenuItemAdapter();

        clsListView.setAdapter(clsAdapter);
        itemListView.setAdapter(itemAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("菜品管理");
        // menu_order supplies the action_order entry that onOptionsItemSelected turns into the
        // sort fragment.
        setMenuId(R.menu.menu_order);
        presenter = new MenuSortService();
        // Selects the first class before the first load; loadMenuItems reads the class at this
        // index.
        clsAdapter.selectedIndex = 0;
        reloadMenuClasses();
    }

    public void reloadMenuClasses() {
        setRefreshState(RefreshView.State.ing);

        presenter.loadMenuClsAndPackages(new ResultCallback<MenuClsAndMenuPackagesResponse>() {
            @Override
            public void onSuccess(MenuClsAndMenuPackagesResponse menuClsAndMenuPackagesResponse) {
                setRefreshState(RefreshView.State.done);

                showMenuClasses(menuClsAndMenuPackagesResponse.menuClsBeanList);

                // When there is at least one class, the items of the selected class are requested.
                // When there is none, bumping the counter makes any pending item reply stale, and
                // the item pane is emptied because there is no class to read.
                if (!ListUtil.isEmpty(menuClsAndMenuPackagesResponse.menuClsBeanList)) {
                    loadMenuItems();
                } else {
                    itemsRequestSeq++;
                    itemAdapter.items.clear();
                    itemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the lists already on screen stay as they are.
                setRefreshState(RefreshView.State.done);
                ToastUtil.show(errorMessage);
            }
        });
    }

    public void selectMenuCls(int selectedIndex) {
        // Sets the selection and then reloads the class list as well, not just the items. The
        // index must fall inside the class list that comes back.
        clsAdapter.selectedIndex = selectedIndex;
        reloadMenuClasses();
    }

    private void loadMenuItems() {
        MenuClsBean selectedCls = clsAdapter.selectedMenuCls();
        // The pre-increment gives this load its own number. For example, tapping class 1 (seq 5)
        // and then class 2 (seq 6) drops a late reply for seq 5, because itemsRequestSeq is
        // already 6.
        final int seq = ++itemsRequestSeq;
        presenter.loadMenuItemsByCls(selectedCls.fsMenuClsId, new ResultCallback<List<MenuItemBean>>() {
            @Override
            public void onSuccess(List<MenuItemBean> menuItems) {
                if (seq != itemsRequestSeq) {
                    return;
                }
                showMenuItems(menuItems);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Failures are reported whatever their sequence number.
                ToastUtil.show(errorMessage);
            }
        });
    }

    private void showMenuClasses(List<MenuClsBean> menuClsBeanList) {
        clsAdapter.items.clear();
        clsAdapter.items.addAll(menuClsBeanList);
        clsAdapter.notifyDataSetChanged();
    }

    private void showMenuItems(List<MenuItemBean> menuItems) {
        itemAdapter.items.clear();
        itemAdapter.items.addAll(menuItems);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.mMenuClsManagerBtn: {
                Analytics.record(TAG + "点击分类管理", "60400");
                // Request code 3. onActivityResult does not look at request codes, so any
                // RESULT_OK reloads the same way.
                startActivityForResult(new Intent(this, MenuClsManagerActivity.class), 3);
            }
            break;
            case R.id.mMenuItemAddBtn: {
                Analytics.record(TAG + "点击添加菜品", "60400");
                Bundle args = new Bundle();
                // Passes the currently loaded class list to the item editor under
                // key_menu_cls_beans.
                args.putSerializable("key_menu_cls_beans", clsAdapter.items);
                Intent intent = CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getMenuItemEditor(true), args);
                startActivityForResult(intent, 2);
            }
            break;
            case R.id.mMenuPackageAddBtn: {
                Analytics.record(TAG + "点击添加套餐", "60400");
                startActivityForResult(CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getMenuPackageEditor(true)), 4);
            }
            break;
        }
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_order) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Lays the sort fragment over the whole content view for the selected class index. The
            // back-stack entry makes the back key remove the fragment before it reaches the
            // activity.
            ft.add(android.R.id.content, MenuItemSortFragment.newInstance(clsAdapter.selectedIndex), "");
            ft.addToBackStack("");
            ft.commit();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Any child screen returning RESULT_OK resets the selection to the first class before
            // the full reload, so the index read by loadMenuItems points into the new list.
            clsAdapter.selectedIndex = 0;
            reloadMenuClasses();
        }
    }

    class MenuClsAdapter extends BaseListAdapter<MenuClsBean> {
        /**
         * -1 until initData sets it to 0. selectedMenuCls needs a valid index into items.
         */
        public int selectedIndex = -1;

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            MenuClsHolder holder;
            // Inflates a row and its holder only when no view is recycled; a recycled view already
            // carries its holder as its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MenuManagerActivity.this).inflate(R.layout.cashier_menu_cls_item, parent, false);
                holder = new MenuClsHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenuClsHolder) convertView.getTag();
            }
            holder.bind(position);
            return convertView;
        }

        public MenuClsBean selectedMenuCls() {
            // Throws if selectedIndex is outside the loaded list, so callers first make sure the
            // list holds that index.
            return items.get(selectedIndex);
        }

        class MenuClsHolder implements View.OnClickListener {
            private CheckedTextView checkedView;
            private MenuClsBean cls;
            private int position;

            public MenuClsHolder(View itemView) {
                this.checkedView = (CheckedTextView) itemView;
                this.checkedView.setOnClickListener(this);
            }

            public void bind(int position) {
                this.position = position;
                cls = items.get(position);
                this.checkedView.setText(cls.fsMenuClsName);
                // Only the row at selectedIndex is checked; the other rows are unchecked when they
                // rebind.
                this.checkedView.setChecked(position == selectedIndex);
            }

            @Override
            public void onClick(View v) {
                // Tapping the class that is already selected does nothing. A new selection loads
                // its items and redraws the list so that only the new row is checked.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    loadMenuItems();
                    notifyDataSetChanged();
                }
            }
        }
    }

    class MenuItemAdapter extends BaseListAdapter<MenuItemBean> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MenuManagerActivity.this).inflate(R.layout.cashier_menu_info_item, parent, false);
                holder = new MenuItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }

            holder.bind(position);

            return convertView;
        }

        class MenuItemHolder implements View.OnClickListener {
            private TextView nameLabel;
            private TextView priceLabel;
            private TextView weightLabel;

            private MenuItemBean item;

            public MenuItemHolder(View itemView) {
                this.nameLabel = (TextView) itemView.findViewById(R.id.mMenuItemNameLabel);
                this.priceLabel = (TextView) itemView.findViewById(R.id.mMenuItemUnitPriceLabel);
                this.weightLabel = (TextView) itemView.findViewById(R.id.mMenuItemIsWeightLabel);

                itemView.setOnClickListener(this);
            }

            public void bind(int position) {
                item = items.get(position);
                this.nameLabel.setText(item.fsItemName);
                this.priceLabel.setText("￥" + item.fdSalePrice.toPlainString() + "/" + item.fsOrderUint);
                // fiIsEditQty equal to 1 shows the weight label; any other value hides it.
                if (item.fiIsEditQty == 1) {
                    this.weightLabel.setVisibility(View.VISIBLE);
                } else {
                    this.weightLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                Intent intent;
                // item kind 2 is a package
                if (item.fiItemKind == 2) {
                    intent = CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getMenuPackageEditor(false), args);
                    args.putSerializable("key_menu_item_bean", item);
                } else {
                    // A plain item goes to the item editor together with the current class list.
                    // Both kinds use request code 1, and a RESULT_OK from either reloads both
                    // panes.
                    args.putSerializable("key_menu_item_bean", item);
                    args.putSerializable("key_menu_cls_beans", clsAdapter.items);
                    intent = CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getMenuItemEditor(false), args);
                }

                startActivityForResult(intent, 1);
            }
        }
    }
}
