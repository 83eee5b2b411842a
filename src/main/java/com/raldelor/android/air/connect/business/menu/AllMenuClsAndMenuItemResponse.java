/*
 * Response with every category and every dish as two flat lists; a dish points to its category
 * through fsMenuClsId rather than being nested in it. Both lists start empty, so a response that
 * fills neither reads as empty.
 */
package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;

/**
 * 全部菜品分类与菜品。
 */
public class AllMenuClsAndMenuItemResponse extends BaseSocketResponse {
    public ArrayList<MenuClsBean> menuClsBeanList = new ArrayList<>();
    public ArrayList<MenuItemBean> menuItemBeanList = new ArrayList<>();
}
