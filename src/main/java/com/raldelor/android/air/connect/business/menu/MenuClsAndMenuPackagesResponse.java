/*
 * Response with the category list only; the list starts empty, so a response without categories
 * reads as an empty list.
 */
package com.raldelor.android.air.connect.business.menu;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;

/**
 * 菜品分类列表；有套餐时首位是套餐分类（id -10086）。
 */
public class MenuClsAndMenuPackagesResponse extends BaseSocketResponse {
    public ArrayList<MenuClsBean> menuClsBeanList = new ArrayList<>();
}
