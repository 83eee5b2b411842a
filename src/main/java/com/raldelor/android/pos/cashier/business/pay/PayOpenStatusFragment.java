/*
 * Shows whether two payment types are opened, and links to an H5 page for opening them. On start
 * and on retry, loadPayStatus puts the refresh view into its loading state and asks
 * PayOpenStatusApi for the statuses. On success it stores them in payStatusMap and builds the
 * rows; on failure it shows the error state and the message as a toast. Rows for types that are
 * not opened carry ACTION_PAY_OPEN, and tapping one opens the page from ActiveConfig.
 */
package com.raldelor.android.pos.cashier.business.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.cashier.business.active.ActiveConfig;
import com.raldelor.android.pos.cashier.business.pay.entity.PayOpenStatus;
import com.raldelor.android.pos.cashier.business.webview.H5Utils;
import com.raldelor.android.pos.cashier.business.webview.js.shop.ShopJsBridge;
import com.raldelor.android.pos.cashier.widget.row.ContainerView;
import com.raldelor.android.pos.cashier.widget.row.RowAction;
import com.raldelor.android.pos.cashier.widget.row.RowActionListener;
import com.raldelor.android.pos.cashier.widget.row.RowGroup;
import com.raldelor.android.pos.cashier.widget.row.RowGroupList;
import com.raldelor.android.pos.cashier.widget.row.RowItem;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.RefreshView;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.SettingItemRow;

/**
 * 收款方式设置
 */
public class PayOpenStatusFragment extends BaseCashierFragment implements RowActionListener {


    private ContainerView containerView;
    /**
     * The fragment's root view is itself the RefreshView; initView casts it.
     */
    private RefreshView refreshView;


    /**
     * Maps pay_type to pay_status; entries persist across reloads, and a later result for the same
     * type overwrites the earlier one.
     */
    private HashMap<String, Integer> payStatusMap = new HashMap<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_pay_open_status, container, false);
    }

    @Override
    protected void initView(View rootView) {
        containerView = (ContainerView) rootView.findViewById(R.id.mContainerView);
        refreshView = (RefreshView) rootView;
        refreshView.setOnRetryListener(new RefreshView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadPayStatus();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPayStatus();
    }


    private void loadPayStatus() {
        // The loading state is set before the request so a retry from the error state shows
        // progress again.
        refreshView.setStatus(RefreshView.Status.ing);
        PayOpenStatusApi.loadPayOpenStatus(new ResultCallback<ArrayList<PayOpenStatus>>() {
            @Override
            public void onSuccess(ArrayList<PayOpenStatus> result) {
                for (PayOpenStatus status : result) {
                    // Every returned type is stored, but buildPayRows only reads "weixin" and
                    // "alipay".
                    payStatusMap.put(status.pay_type, status.pay_status);
                }

                // The status goes to done before the rows are built, so the content shows once the
                // rows are set.
                refreshView.setStatus(RefreshView.Status.done);
                buildPayRows();
            }

            @Override
            public void onFailure(int code, String msg) {
                refreshView.setStatus(RefreshView.Status.error);
                ToastUtil.show(msg);
            }
        });
    }

    public void buildPayRows() {
        ArrayList<RowItem> payItems = new ArrayList<>();

        // Both values are unboxed straight from the map, so the result must have contained both
        // keys.
        int weixinstatus = payStatusMap.get("weixin");
        int alipaystatus = payStatusMap.get("alipay");

        // status 0 means the payment type is already opened
        if (weixinstatus == 0) {
            // An opened row gets a null action, so it offers nothing to tap; any other status,
            // e.g. 1, gives a "not opened" row with ACTION_PAY_OPEN.
            payItems.add(new SettingItemRow("微信", "已开通", null));
        } else {
            payItems.add(new SettingItemRow("微信", "未开通", RowAction.ACTION_PAY_OPEN));
        }

        if (alipaystatus == 0) {
            payItems.add(new SettingItemRow("支付宝", "已开通", null));
        } else {
            payItems.add(new SettingItemRow("支付宝", "未开通", RowAction.ACTION_PAY_OPEN));
        }

        ArrayList<RowGroup> rowGroups = new ArrayList<>();
        // All rows go into one group with an empty title.
        rowGroups.add(new RowGroup("", payItems));
        RowGroupList list = new RowGroupList(rowGroups);
        containerView.setData(list, this);
        containerView.refresh();
    }

    @Override
    public void onRowAction(View view, RowAction action) {
        // The action is not inspected; every row action opens the same page.
        H5Utils.openH5Page(this, ActiveConfig.getPayOpenUrl(), new ShopJsBridge());
    }
}
