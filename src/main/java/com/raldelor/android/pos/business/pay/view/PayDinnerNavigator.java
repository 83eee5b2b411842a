/*
 * Requests the pay session for an order while a progress dialog shows. It then builds the cashier
 * fragment from the response and navigates to it in the given container.
 */
package com.raldelor.android.pos.business.pay.view;

import android.support.v4.app.Fragment;

import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.business.pay.view.component.PayStatusCallback;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.ToastUtil;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

/**
 * 结账：向业务中心取订单的收银数据，打开收银界面（盖在点菜页之上）；收银界面关闭时把结果交给 callback
 * （0 已结账，1 未结账离开）。
 */
public class PayDinnerNavigator {

    public static void openPay(final Fragment from, final int containerId, String orderId, final PayStatusCallback callback) {
        final Progress progress = ProgressDialogs.show(from, "正在准备结账");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PreparePaySessionResponse>() {
            @Override
            public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                // Dismissed before any check, so the dialog closes on failure as well as on
                // success.
                progress.dismiss();
                // A failed or empty response shows the server message and opens nothing.
                if (!response.success() || response.data == null) {
                    ToastUtil.show(response.message);
                    return;
                }
                // The requesting fragment may have gone while the request was waiting, and its
                // fragment manager is then not used.
                if (!from.isAdded()) {
                    return;
                }
                PayDinnerFragment page = new PayDinnerFragment();
                // The pay buttons are built from the same baseData's payTypeList.
                page.initPayData(response.data.baseData, response.data.viewData,
                        new CashierHelper(response.data.baseData.payTypeList), false, callback);
                FragmentNavigator.navigate(from.getFragmentManager(), page, page.fragmentTag, containerId, false);
            }
        }).prepare(orderId);
    }
}
