/*
 * Asks the cloud, through PosCloud, for this shop's payment methods and whether each is enabled.
 * It passes either the returned list or the failure code and message to the given callback.
 */
package com.raldelor.android.pos.cashier.business.pay;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.pay.entity.PayOpenStatus;
import com.raldelor.android.pos.cashier.business.pay.entity.PayOpenStatusRequest;
import com.raldelor.android.pos.cashier.business.pay.entity.PayOpenStatusResponse;
import com.raldelor.android.pos.component.datasync.net.PosCloud;

import java.util.ArrayList;

import unnamed.NetCallback;
import unnamed.ResourceStrings;

/**
 * 云端记录的本门店各收款方式是否已开通。
 */
public class PayOpenStatusApi {

    public static void loadPayOpenStatus(final ResultCallback<ArrayList<PayOpenStatus>> callback) {
        PayOpenStatusRequest request = new PayOpenStatusRequest();
        // The request carries only the shop id, read from ResourceStrings.
        request.shopId = ResourceStrings.get(104);
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // Unwraps the response body as PayOpenStatusResponse and hands its list on as it
                // arrived.
                callback.onSuccess(((PayOpenStatusResponse) response.data).data);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }
}
