/*
 * Fetches an order's pay session from the business centre, then opens the pre-pay page in the
 * calling fragment's container. The page arrives already filled with the shop's pay types and the
 * pre-payments found on the order. A progress dialog covers the wait and is closed before the
 * response is checked.
 */
package com.raldelor.android.pos.business.prepay;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.ToastUtil;

import unnamed.PosSession;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

/**
 * 预付金：向业务中心取订单的支付方式与已收的预付金，打开预付金页面（盖在点菜页之上）。
 */
public class PrePayNavigator {

    /**
     * 桌台 tableId 上订单 orderId 的预付金
     */
    public static void open(final BaseFragment from, final String tableId, final String orderId) {
        final Progress progress = ProgressDialogs.show(from, "加载中");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PreparePaySessionResponse>() {
            @Override
            public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                // Dismissed first so that it also closes on the failure path.
                progress.dismissSelf();
                if (!response.success() || response.data == null || response.data.baseData == null
                        || response.data.viewData == null) {
                    ToastUtil.show(response.message);
                    return;
                }
                // The request may outlast the fragment; when the fragment is no longer added
                // nothing is opened, while failures above still show their toast.
                if (!from.isAdded()) {
                    return;
                }
                // A session filled with just the order id and the table id; these two ids are all
                // the page gets from it here.
                PosSession session = new PosSession();
                session.order = new OrderCache();
                session.order.orderID = orderId;
                session.order.fsmtableid = tableId;
                PrePayDialogFragment page = PrePayDialogFragment.newInstance()
                        .setHost(from)
                        .setOrderInfo(session)
                        .setPayTypes(response.data.baseData.payTypeList)
                        .setSelectedPays(PrePayPresenterImpl.prePays(response.data.viewData));
                // Placed in the same container as the calling fragment, under the page's own tag.
                FragmentNavigator.navigate(from.getFragmentManager(), page, page.fragmentTag, from.getId(), false);
            }
        }).prepare(orderId);
    }
}
