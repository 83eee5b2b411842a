/*
 * Fetches "hung" data over the socket client and, when the response code is 0, opens a
 * PayHungFragment with the caller's discount price, the returned list and the caller's
 * SelectCallback. Any other code shows the server message as a toast. The class is also a
 * DrivenModule that joins and leaves DrivenBus through register and unregister, which are meant to
 * be called as a pair.
 */
package com.raldelor.android.pos.business.pay.view;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.business.pay.view.component.SelectCallback;
import com.raldelor.android.pos.business.pay.view.hung.PayHungFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.GetHungInfoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;
import com.raldelor.android.pos.util.ToastUtil;

import java.math.BigDecimal;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

class PayBizProcessor implements DrivenModule {
    private ScreenHost host;

    public PayBizProcessor(ScreenHost host) {
        this.host = host;
    }

    protected void showHungInfo(final BigDecimal discountPrice, final SelectCallback<CreditaccountDBModel> callback) {
        // The loading dialog is closed as the first step of the response callback, whatever the
        // result.
        final Progress progress = ProgressDialogs.showLoadingWithMessage(host, "处理中");
        SocketClient.create(ThirdPayRequest.class, new SocketDataCallback<GetHungInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHungInfoResponse> socketResponse) {
                progress.dismiss();
                // Only code 0 counts as success, and only then is the data's dataList read.
                if (socketResponse.code == 0) {
                    PayHungFragment payHungFragment = new PayHungFragment();
                    payHungFragment.setData(discountPrice, socketResponse.data.dataList);
                    payHungFragment.setCallback(callback);
                    // The fragment is shown under PayMethodFragment's TAG rather than a tag of its
                    // own.
                    ConfirmDialog.showDialog(host, payHungFragment, PayMethodFragment.TAG);
                } else {
                    ToastUtil.show(socketResponse.message);
                }
            }
        }).getHungInfo();
    }

    @Override
    public String getModuleName() {
        // This fixed name is this class's answer to the DrivenModule contract.
        return "PayBizProcessor";
    }

    public void register() {
        DrivenBus.register(this);
    }

    public void unregister() {
        DrivenBus.unregister(this);
    }
}
