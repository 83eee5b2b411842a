/*
 * Pairs an item code with an order-unit code; the no-argument constructor leaves both at -1.
 */
package com.raldelor.android.pos.component.permission;

import com.raldelor.android.base.net.BaseModel;

public class MenuSimpleInfo extends BaseModel {
    public int fiItemCd = -1;
    public int fiOrderUintCd = -1;

    public MenuSimpleInfo() {

    }

    public MenuSimpleInfo(int fiItemCd, int fiOrderUintCd) {
        this.fiItemCd = fiItemCd;
        this.fiOrderUintCd = fiOrderUintCd;

    }

}
