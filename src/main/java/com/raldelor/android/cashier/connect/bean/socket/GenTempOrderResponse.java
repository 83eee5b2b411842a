/*
 * Answers a request to create or update a temporary order; realPrice defaults to zero.
 */
package com.raldelor.android.cashier.connect.bean.socket;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;

/**
 * 生成或更新临时订单的应答：订单本身、优惠名称与抹零后的应收金额。
 */
public class GenTempOrderResponse extends BaseSocketResponse {
    public OrderCache temOrder;
    public String discountName;
    public BigDecimal realPrice = BigDecimal.ZERO;

    @Override
    public String toString() {
        // Prints only the order's id rather than the whole order, and null when there is no order.
        return "GenTempOrderResponse{orderID=" + (temOrder == null ? null : temOrder.orderID)
                + ", discountName=" + discountName + ", realPrice=" + realPrice + '}';
    }
}
