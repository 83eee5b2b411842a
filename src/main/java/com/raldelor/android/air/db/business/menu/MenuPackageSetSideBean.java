/*
 * Serializable set-meal group. fiItemCd_M and fiSetFoodCd reappear on each choice in
 * choiceMenuItems, tying the choices to this group. The int fields default to 0, and
 * choiceMenuItems starts empty.
 */
package com.raldelor.android.air.db.business.menu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 套餐分组：分组名称、可选数量与组内可选菜品。editor_mode 1 为修改，2 为删除。
 */
public class MenuPackageSetSideBean implements Serializable {
    public int fiItemCd_M;
    public int fiSetFoodCd;
    public String fsSetFoodName;
    public int fiSetFoodQty;
    public int fiSetFoodType;
    public int fiIsRequired;
    public int fiSortOrder;
    public int fiStatus;
    /**
     * Defaults to 0, which is neither of the two values named above.
     */
    public int editor_mode;
    public ArrayList<MenuPackageSetSideDtlBean> choiceMenuItems = new ArrayList<>();
}
