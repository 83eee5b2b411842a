/*
 * One choice in a set-meal group. fiItemCd_M and fiSetFoodCd repeat the group's keys, and fiItemCd
 * names the chosen dish. fdSaleQty starts at one.
 */
package com.raldelor.android.air.db.business.menu;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 套餐分组内的一个可选菜品及其数量。
 */
public class MenuPackageSetSideDtlBean implements Serializable {
    public int fiItemCd_M;
    public int fiSetFoodCd;
    public int fiItemCd;
    public int fiOrderUintCd;
    public String fsItemName;
    public BigDecimal fdSaleQty = BigDecimal.ONE;
}
