/*
 * Requests for managing categories, dishes and set meals. Every method returns nothing, so no
 * result comes back from these calls. Categories are named by String id; set meals are named by
 * int item code.
 */
package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuClsSortBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务中心的菜品管理请求（SocketClient 的请求接口）：分类、菜品、套餐的增删改查与排序。
 */
public interface MenuManageRequest {

    /**
     * 分类（withItems 时连同菜品；withPackages 时首位是套餐分类）
     */
    void loadMenuClsAndItems(boolean withItems, boolean withPackages);

    void loadMenuItemsByCls(String menuClsId);

    void searchMenuItems(String keyword);

    /**
     * Name of the new category, plus the ids of dishes to place in it.
     */
    void addMenuCls(String menuClsName, ArrayList<String> menuItemIds);

    void updateMenuCls(MenuClsBean menuCls);

    void deleteMenuCls(String menuClsId);

    /**
     * The order of the ids is the new category order.
     */
    void sortMenuCls(ArrayList<String> menuClsIds);

    void addMenuItem(MenuItemBean menuItem);

    void updateMenuItem(MenuItemBean menuItem);

    /**
     * Dish codes are passed as strings here, unlike the int itemCd taken by the set-meal calls.
     */
    void deleteMenuItems(ArrayList<String> itemCds);

    void loadMenuClsSortList();

    /**
     * Besides the category order, each bean's menuItemBeans order carries the order of its dishes.
     */
    void saveMenuClsSortList(List<MenuClsSortBean> sortList);

    /**
     * A set meal travels as a MenuItemBean, which marks it with fiItemKind 2 and holds its groups
     * in menuPackageSetSideBeans.
     */
    void addMenuPackage(MenuItemBean menuPackage);

    /**
     * Each group carries its own editor_mode, which tells modified groups from deleted ones.
     */
    void updateMenuPackage(int itemCd, String name, String price, ArrayList<MenuPackageSetSideBean> sides);

    void deleteMenuPackage(int itemCd);
}
