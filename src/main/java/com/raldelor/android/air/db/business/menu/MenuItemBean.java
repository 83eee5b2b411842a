/*
 * Serializable record shared by single dishes and set meals. Sale price, VIP price and stock all
 * start at BigDecimal.ZERO, so arithmetic on a new bean never meets null. A new bean is a single
 * dish with status 1 until these fields are changed.
 */
package com.raldelor.android.air.db.business.menu;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 菜品（或套餐）：所属分类、名称、规格、价格、库存与套餐分组。fiItemKind 为 2 时是套餐。
 */
public class MenuItemBean implements Serializable {
    public int fiItemCd;
    public int fiOrderUintCd;
    public String fsMenuClsId;
    public String fsItemName;
    public String fsOrderUint;
    /**
     * Kept apart from fdVIPPrice; both default to zero.
     */
    public BigDecimal fdSalePrice = BigDecimal.ZERO;
    public BigDecimal fdVIPPrice = BigDecimal.ZERO;
    public BigDecimal fdInvQty = BigDecimal.ZERO;
    /**
     * 是否称重，1 是
     */
    public int fiIsEditQty;
    /**
     * 是否可打折，1 是
     */
    public int fiIsDiscount;
    /**
     * 1 单品，2 套餐
     */
    public int fiItemKind = 1;
    /**
     * Defaults to 1; its other values are not defined here.
     */
    public int fiStatus = 1;
    /**
     * 套餐分组；新建的菜品也有一个空列表
     */
    public ArrayList<MenuPackageSetSideBean> menuPackageSetSideBeans = new ArrayList<>();
}
