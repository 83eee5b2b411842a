/*
 * Statistics request with public fields. Unlike PosOrderRequest, shopId and manageShopId are ints
 * here.
 */
package com.sollavo.widelypaycashier.source.posorder;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.io.Serializable;

/**
 * POS订单统计入参；operateId 不赋值时统计全部操作员。
 */
public class PosOrderStatisticsRequest extends BaseRequest implements Serializable {

    /**
     * An unassigned id is sent as 0.
     */
    public int shopId;
    public int manageShopId;
    public String startDate;
    public String endDate;
    public String operateId;
}
