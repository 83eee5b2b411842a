/*
 * Extends BaseRequest with public string fields orderId, manageShopId, shopId and shopName, so the
 * ids travel as text.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

public class PayQueryRequest extends BaseRequest {
    public String orderId;
    public String manageShopId;
    public String shopId;
    public String shopName;
}
