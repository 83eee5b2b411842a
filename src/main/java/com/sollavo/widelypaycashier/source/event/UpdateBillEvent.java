/*
 * Event that bundles a page number with a bill filter; the constructor fills both, and both are
 * exposed as public fields.
 */
package com.sollavo.widelypaycashier.source.event;

import com.sollavo.widelypaycashier.business.bill.BillfilterBean;

public class UpdateBillEvent {

    public UpdateBillEvent(int page, BillfilterBean billfilterBean) {
        this.page = page;
        this.billfilterBean = billfilterBean;
    }

    public int page;
    public BillfilterBean billfilterBean;
}
