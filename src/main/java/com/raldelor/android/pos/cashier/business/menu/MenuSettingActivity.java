/*
 * Shows the dish-management home screen as one group of two setting rows, one for dishes and
 * combos and one for dish requirements. The base activity calls initContent, initViews and
 * initData in turn; containerView is found in initViews and is then filled in initData. A tapped
 * row comes back through onRowAction, which logs the tap, sets hasChanged and opens the matching
 * manager screen. onDestroy reads hasChanged to decide whether to request a sync through
 * DrivenBus.
 */
package com.raldelor.android.pos.cashier.business.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.cashier.base.BaseCashierActivity;
import com.raldelor.android.pos.cashier.widget.row.ContainerView;
import com.raldelor.android.pos.cashier.widget.row.RowAction;
import com.raldelor.android.pos.cashier.widget.row.RowActionListener;
import com.raldelor.android.pos.cashier.widget.row.RowGroup;
import com.raldelor.android.pos.cashier.widget.row.RowGroupList;
import com.raldelor.android.pos.cashier.widget.row.RowItem;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.SettingItemRow;
import unnamed.SyncCallback;

/**
 * 功能： 菜品设置首页
 */
public class MenuSettingActivity extends BaseCashierActivity implements RowActionListener {
    private ContainerView containerView;
    /**
     * Set when either manager screen is opened, not when data is actually edited; stays false if
     * the user only views this page.
     */
    private boolean hasChanged = false;

    @Override
    protected void initContent() {
        setContentViewWithTitle(R.layout.cahier_activity_menu_setting, true);
    }

    @Override
    protected void initViews() {
        containerView = (ContainerView) findViewById(R.id.mContainerView);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("菜品管理");
        // Each row carries the RowAction that onRowAction switches on, so adding a row here needs
        // a matching case there.
        ArrayList<RowItem> rowItemList = new ArrayList<RowItem>();
        rowItemList.add(new SettingItemRow("菜品&套餐", RowAction.ACTION_MENU));
        rowItemList.add(new SettingItemRow("菜品要求", RowAction.ACTION_REQUEST));

        ArrayList<RowGroup> rowGroupArrayList = new ArrayList<RowGroup>();
        rowGroupArrayList.add(new RowGroup("", rowItemList));

        RowGroupList rowGroupList = new RowGroupList(rowGroupArrayList);
        // Passing this as the listener routes row taps to onRowAction; refresh is needed after
        // setData for the rows to render.
        containerView.setData(rowGroupList, this);
        containerView.refresh();
    }

    @Override
    public void onRowAction(View view, RowAction rowAction) {
        switch (rowAction) {
            case ACTION_MENU:
                Analytics.record("菜品&套餐", "60400");
                hasChanged = true;
                startActivity(new Intent(this, MenuManagerActivity.class));
                break;
            case ACTION_REQUEST:
                Analytics.record("菜品要求", "60400");
                hasChanged = true;
                startActivity(new Intent(this, AskManagerActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // 进入过菜品或要求管理页，退出时同步数据
        if (hasChanged) {
            // The callback ignores the sync outcome, so a failed sync shows nothing to the user.
            DrivenBus.call("login/sync_data_from_center", this, new SyncCallback() {
                @Override
                public void onResult(boolean success, String errorMsg) {
                }
            });
        }
        // The sync call is made before the base teardown, while this activity is still valid to
        // pass as the context.
        super.onDestroy();
    }
}
