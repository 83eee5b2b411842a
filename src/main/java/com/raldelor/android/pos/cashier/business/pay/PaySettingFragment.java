/*
 * Top-level payment settings menu with two rows, one for payment types and one for rounding. Each
 * row carries a RowAction, and onRowAction opens the matching screen inside
 * CashierFragmentActivity.
 */
package com.raldelor.android.pos.cashier.business.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.cashier.widget.row.ContainerView;
import com.raldelor.android.pos.cashier.widget.row.RowAction;
import com.raldelor.android.pos.cashier.widget.row.RowActionListener;
import com.raldelor.android.pos.cashier.widget.row.RowGroup;
import com.raldelor.android.pos.cashier.widget.row.RowGroupList;
import com.raldelor.android.pos.cashier.widget.row.RowItem;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;

import unnamed.SettingItemRow;

/**
 * 收款设置
 */
public class PaySettingFragment extends BaseCashierFragment implements RowActionListener {
    /**
     * Renders the row groups built in initData and reports taps back through onRowAction.
     */
    private ContainerView containerView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_pay_setting, container, false);
    }

    @Override
    protected void initView(View rootView) {
        containerView = (ContainerView) rootView.findViewById(R.id.mContainerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The rows are fixed, so they are built once here and never reloaded.
        ArrayList<RowItem> settingItems = new ArrayList<>();
        // Each row's RowAction is what onRowAction switches on; adding a row needs a matching case
        // there.
        settingItems.add(new SettingItemRow("收款方式设置", RowAction.ACTION_PAY_TYPE));
        settingItems.add(new SettingItemRow("抹零设置", RowAction.ACTION_YZ));

        ArrayList<RowGroup> rowGroups = new ArrayList<>();
        // Both rows sit in one group with an empty title.
        rowGroups.add(new RowGroup("", settingItems));
        RowGroupList list = new RowGroupList(rowGroups);
        // This fragment is passed as the listener, so row taps reach onRowAction.
        containerView.setData(list, this);
        containerView.refresh();
    }

    @Override
    public void onRowAction(View view, RowAction action) {
        // Only the two actions added in initData are handled; any other action does nothing.
        switch (action) {
            case ACTION_PAY_TYPE:
                // The screen is started without asking for a result, so nothing comes back to this
                // menu.
                startActivity(CashierFragmentActivity.newIntent(getContext(), ClazzInfo.getPayOpenStatus()));
                break;
            case ACTION_YZ:
                startActivity(CashierFragmentActivity.newIntent(getContext(), ClazzInfo.getPayRoundSetting()));
                break;

        }
    }
}
