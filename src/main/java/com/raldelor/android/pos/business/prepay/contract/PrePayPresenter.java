package com.raldelor.android.pos.business.prepay.contract;

import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.List;

import unnamed.PosSession;

/**
 * 预付金页面的业务：向业务中心读取、收取、退回一张订单的预付金，开钱箱。
 */
public interface PrePayPresenter {

    /**
     * 读取店铺的支付方式与订单上已收的预付金，交页面显示
     */
    void loadPayData(String tableId, String orderId);

    /**
     * 以某种支付方式收取 amount 的预付金
     */
    void startPay(PosSession orderInfo, PayOriginModel payType, BigDecimal amount);

    /**
     * 删除（退回）一笔预付金
     */
    void deletePayRecord(String tableId, String orderId, int seq);

    /**
     * 把订单上刚收的几笔支付记为预付金
     */
    void markPayed(String tableId, String orderId, List<Integer> seqList);

    /**
     * 经授权后开钱箱，host 为发起的页面
     */
    void openCashBox(Object host);
}
