/*
 * One row of the order list: either a date header that holds the date's totals, or an order row
 * linked back to its header.
 */
package com.sollavo.widelypaycashier.business.order;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.sollavo.widelypaycashier.source.posorder.PosOrderListBean;

import java.math.BigDecimal;

public class PosOrderSection extends SectionEntity<PosOrderListBean> {
    public String date = "";
    /**
     * -1 marks totals not yet fetched; loadStatistics replaces it with the count and sets price to
     * the amount.
     */
    public int num = -1;
    public BigDecimal price = BigDecimal.ZERO;
    public PosOrderSection dataHead;

    public PosOrderSection(PosOrderListBean order, PosOrderSection head) {
        super(order);
        dataHead = head;
    }

    public PosOrderSection(boolean isHeader, String key) {
        super(isHeader, key);
    }
}
