/*
 * One row of the order list: either a date header built from a sell date or an order row wrapping
 * one MiaofuOrderListBean.
 */
package com.sollavo.widelypaycashier.business.order;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderListBean;

import java.math.BigDecimal;

public class CashierOrderSection extends SectionEntity<MiaofuOrderListBean> {

    public String date = "";
    /**
     * Stays -1 until the header's summary has loaded.
     */
    public int num = -1;
    public BigDecimal price = BigDecimal.ZERO;

    public CashierOrderSection(MiaofuOrderListBean miaofuOrderListBean) {
        super(miaofuOrderListBean);
    }

    public CashierOrderSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
