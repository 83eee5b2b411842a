/*
 * Request body holding one private shop id, exposed through a getter and setter whose names spell
 * it shopid.
 */
package com.sollavo.widelypaycashier.source.av2.code.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

public class QrListRequest extends BaseRequest{

    private int shopId;

    public int getShopid() {
        return shopId;
    }

    public void setShopid(int shopid) {
        this.shopId = shopid;
    }

}
