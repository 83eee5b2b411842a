/*
 * Row type for a sectioned trade list: one constructor builds a header row from a flag and title
 * text, the other builds a data row wrapping one Trade.
 */
package com.raldelor.android.pos.cashier.business.bill;

import com.raldelor.android.cashier.connect.bean.http.model.Trade;
import com.raldelor.android.pos.cashier.business.data.base.SectionEntity;

public class BillSection extends SectionEntity<Trade> {
    public BillSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BillSection(Trade tradeListHead) {
        super(tradeListHead);
    }
}
