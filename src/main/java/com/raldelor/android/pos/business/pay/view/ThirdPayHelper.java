/*
 * Keeps the member card number for the order and asks the server for the member's usable coupons
 * and stored balance. The results go to ticketCallback. setMemberCard sets the card number that
 * refresh sends.
 */
package com.raldelor.android.pos.business.pay.view;

import com.raldelor.android.pos.business.pay.view.component.MemberTicketCallback;
import com.raldelor.android.pos.business.pay.view.component.SelectCallback;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.util.ToastUtil;

import java.math.BigDecimal;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

/**
 * 收银界面的会员与第三方支付：会员卡号、会员储值支付进行中的第三方订单号，
 * 以及向业务中心查询订单会员的可用券与余额。
 */
public class ThirdPayHelper {
    public String thirdPayOrderID = "";
    public MemberTicketCallback ticketCallback;
    private PayDinnerFragment fragment;
    /**
     * Sent with each query; empty until setMemberCard gives a non-null number.
     */
    private String memberCardNo = "";

    public void attach(PayDinnerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 还有待付金额时才能查询第三方已付款项。
     */
    public boolean canQuery(PayViewBean viewBean) {
        // A null viewBean, or nothing left to pay, shows a toast and returns false.
        if (viewBean == null || viewBean.amtLeftToPay.compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtil.show("待支付金额为0");
            return false;
        }
        return true;
    }

    /**
     * 查询订单会员的可用券与储值余额，结果交给 ticketCallback。
     */
    public void refresh(PayViewBaseData baseData, PayViewBean viewBean, boolean select, SelectCallback<PayOriginModel> callback) {
        if (baseData == null || !baseData.isMember) {
            // The toast appears only when select is true; otherwise an order without a member is
            // skipped silently.
            if (select) {
                ToastUtil.show("该订单未关联会员");
            }
            return;
        }
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<GetPayMemberTicketResponse>() {
            @Override
            public void onResponse(SocketResponse<GetPayMemberTicketResponse> response) {
                // ticketCallback is read when the response arrives, not when the request is sent;
                // if it is null by then, the result is dropped.
                if (ticketCallback == null) {
                    return;
                }
                if (response.success() && response.data != null) {
                    // On success, onTicket runs before onAmount(true, balance). A failure or empty
                    // data gives onAmount(false, null) and no onTicket.
                    ticketCallback.onTicket(response.data);
                    ticketCallback.onAmount(true, response.data.balance);
                } else {
                    ticketCallback.onAmount(false, null);
                }
            }
        }).queryMemberTicket(baseData.orderID, memberCardNo);
    }

    public void setMemberCard(String cardNo) {
        memberCardNo = cardNo == null ? "" : cardNo;
    }
}
