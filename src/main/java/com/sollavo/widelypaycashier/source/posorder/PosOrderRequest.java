/*
 * Order list request built from public fields. The string filters stay null unless assigned.
 */
package com.sollavo.widelypaycashier.source.posorder;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.io.Serializable;

/**
 * POS订单列表入参；payWay、operateId 不赋值时不参与筛选（Gson 不输出 null 字段）。
 */
public class PosOrderRequest extends BaseRequest implements Serializable {

    public String shopId;
    public String manageShopId;
    /**
     * page and pageSize are ints, so they are always present and are 0 if not assigned.
     */
    public int page;
    public int pageSize;
    public String startDate;
    public String endDate;
    public String payWay;
    public String operateId;
}
