/*
 * Runs the pre-pay page's work against the business centre. Each action sends a ThirdPayRequest,
 * and its callback either updates the view or shows the centre's message as a toast. Deleting and
 * marking end in loadPayData whatever their outcome, and a successful pay reaches it through
 * markPayed, so the page is redrawn from the centre's records rather than patched locally. Pay
 * types that PayTypes.isLocalPay accepts leave through the view's startNetPay; the rest are paid
 * here and then marked as pre-payments by their sequence numbers.
 */
package com.raldelor.android.pos.business.prepay;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.business.prepay.contract.PrePayPresenter;
import com.raldelor.android.pos.business.prepay.contract.PrePayView;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PayTypes;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.PosSession;
import unnamed.PrintHelper;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

/**
 * 预付金页面的业务（PrePayPresenter）：经业务中心的收银请求（ThirdPayRequest）读取订单的支付方式与
 * 预付金，收取（现金等直接记账，微信、支付宝走付款码支付页）、退回预付金，开钱箱。
 */
public class PrePayPresenterImpl implements PrePayPresenter {

    private final PrePayView view;

    public PrePayPresenterImpl(PrePayView view) {
        this.view = view;
        // Registers itself with the view on construction, so the view gets its presenter without a
        // separate call.
        view.setPresenter(this);
    }

    @Override
    public void loadPayData(String tableId, final String orderId) {
        view.showLoading("加载中");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PreparePaySessionResponse>() {
            @Override
            public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                view.dismissLoading();
                // All of data, baseData and viewData must be present, because prePays reads
                // viewData.payListToShow and showPayData needs the pay type list.
                if (response.success() && response.data != null && response.data.baseData != null
                        && response.data.viewData != null) {
                    view.showPayData(response.data.baseData.payTypeList, prePays(response.data.viewData));
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).prepare(orderId);
    }

    /**
     * 订单上的支付记录中的预付金
     */
    static List<PayModel> prePays(PayViewBean viewData) {
        // Keeps the original order and drops null entries: for the records [pre-pay A, null,
        // ordinary B, pre-pay C] the result is [A, C]. Both viewData and its payListToShow must
        // not be null.
        List<PayModel> prePays = new ArrayList<PayModel>();
        for (PayModel pay : viewData.payListToShow) {
            if (pay != null && pay.isPayPre()) {
                prePays.add(pay);
            }
        }
        return prePays;
    }

    @Override
    public void startPay(final PosSession orderInfo, PayOriginModel payType, BigDecimal amount) {
        // Rejects null, zero and negative amounts such as 0 or -5; an amount of 0.01 goes on.
        if (amount == null || amount.compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtil.show("请输入支付金额");
            return;
        }
        if (PayTypes.isLocalPay(payType)) {
            // 付款码支付按订单收款
            view.startNetPay(orderInfo.getOrderId(), orderInfo.getOrderId(), payType, amount);
            return;
        }
        view.showLoading("支付中");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PayResultResponse>() {
            @Override
            public void onResponse(SocketResponse<PayResultResponse> response) {
                view.dismissLoading();
                if (response.success() && response.data != null) {
                    // The centre returns the sequence numbers of the records this pay created;
                    // marking them turns them into pre-payments, and the page then reloads.
                    markPayed(orderInfo.getTableId(), orderInfo.getOrderId(), response.data.seqList);
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).pay(orderInfo.getOrderId(), payType, amount);
    }

    @Override
    public void deletePayRecord(final String tableId, final String orderId, int seq) {
        view.showLoading("删除中");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<Object>() {
            @Override
            public void onResponse(SocketResponse<Object> response) {
                view.dismissLoading();
                if (!response.success()) {
                    ToastUtil.show(response.message);
                }
                // Reloads even after a failure, so the list shows what the centre really holds.
                loadPayData(tableId, orderId);
            }
        }).cancel(orderId, seq);
    }

    @Override
    public void markPayed(final String tableId, final String orderId, List<Integer> seqList) {
        // With nothing to mark (a null or empty list), the page is only redrawn.
        if (ListUtil.isEmpty(seqList)) {
            loadPayData(tableId, orderId);
            return;
        }
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<Object>() {
            @Override
            public void onResponse(SocketResponse<Object> response) {
                if (!response.success()) {
                    ToastUtil.show(response.message);
                }
                // Reloads on success and on failure alike, after any toast.
                loadPayData(tableId, orderId);
            }
        }).markPrePay(orderId, seqList);
    }

    @Override
    public void openCashBox(Object host) {
        // Checks the bnOpenBox permission for the current user. A non-null model in the result
        // means authorisation succeeded, and only then is anything requested.
        AuthManager.authorize(host, AppContext.getInstance().currentUser, "bnOpenBox", new AuthCallback() {
            @Override
            public void onAuthResult(int code, String message, UserDBModel model) {
                if (model != null) {
                    SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<GetUnPrintTaskNoResponse>() {
                        @Override
                        public void onResponse(SocketResponse<GetUnPrintTaskNoResponse> response) {
                            // The answer carries print task numbers; these are printed on this
                            // device by its deviceId. A missing or empty list prints nothing.
                            if (response.data != null && !ListUtil.isEmpty(response.data.printTaskNoList)) {
                                PrintHelper.print(response.data.printTaskNoList, AppContext.getInstance().deviceId);
                            }
                        }
                    }).load();
                }
            }
        });
    }
}
