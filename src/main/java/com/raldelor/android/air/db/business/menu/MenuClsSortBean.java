/*
 * Serializable, so it can be passed between screens; the dish list starts empty, so a category
 * without dishes sorts as an empty list.
 */
package com.raldelor.android.air.db.business.menu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 排序用的菜品分类：分类与其菜品，菜品的先后即排序。
 */
public class MenuClsSortBean implements Serializable {
    public String fsMenuClsId;
    public String fsMenuClsName;
    public ArrayList<MenuItemBean> menuItemBeans = new ArrayList<>();
}
