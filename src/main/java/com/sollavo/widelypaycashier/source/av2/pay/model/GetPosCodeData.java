/*
 * Holds an act_code and a shop_id as plain strings, each exposed through a getter and setter that
 * store or return it unchanged; both are null until set.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;

public class GetPosCodeData implements Serializable {

    private String act_code;
    private String shop_id;

    public String getAct_code() {
        return act_code;
    }

    public void setAct_code(String act_code) {
        this.act_code = act_code;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
