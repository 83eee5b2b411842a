/*
 * Extends BaseRequest with public, directly assigned fields: micro, fee, the int shopId and
 * manageShopId, shopName and operateId.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

public class MicropayRequest extends BaseRequest {
    public String micro;
    public String fee;
    public int shopId;
    public int manageShopId;
    public String shopName;
    public String operateId;
}
