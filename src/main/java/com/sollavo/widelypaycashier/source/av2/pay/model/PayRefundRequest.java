/*
 * Extends BaseRequest with public string fields shopId, orderId, refundAmount, refundOperateId,
 * manageShopId and shopName; the amount is kept as unparsed text.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

public class PayRefundRequest extends BaseRequest {
    public String shopId;
    public String orderId;
    public String refundAmount;
    public String refundOperateId;
    public String manageShopId;
    public String shopName;
}
