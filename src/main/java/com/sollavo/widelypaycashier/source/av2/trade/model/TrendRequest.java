/*
 * Trend query request whose equals and hashCode both use shopId, dateType, startDate and endDate,
 * so two requests with the same four values match as map keys or set members.
 */
package com.sollavo.widelypaycashier.source.av2.trade.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.util.Objects;

public class TrendRequest extends BaseRequest {
    public int shopId;

    public int dateType;

    public String startDate;//开始时间

    public String endDate;//结束时间

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // TrendRequest.
        if (o == null || getClass() != o.getClass()) return false;

        TrendRequest request = (TrendRequest) o;

        if (shopId != request.shopId || dateType != request.dateType) {
            return false;
        } else if (!Objects.equals(startDate, request.startDate) || !Objects.equals(endDate, request.endDate)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(shopId, dateType, startDate, endDate);
    }
}
