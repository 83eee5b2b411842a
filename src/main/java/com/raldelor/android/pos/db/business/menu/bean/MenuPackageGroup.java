/*
 * Holds one package group: id, name, solid and required flags, its menu items, a second name, a
 * food count and a split percentage. clone copies a non-null item list with ListUtil.copy. On
 * failure it logs the error and returns null.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.NetBaseModel;
import com.raldelor.android.pos.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class MenuPackageGroup extends NetBaseModel {

    public String id = "";
    public String name = "";
    public boolean isSolid = false;
    public boolean isRequired = false;
    public List<MenuItem> itemList = new ArrayList<>();
    public String pacName2 = "";
    public int pacFoodNum = 0;
    /*
     * 百分比拆分
     * */
    public int splitePercent = 0;

    @Override
    public MenuPackageGroup clone() {
        MenuPackageGroup object = null;
        try {
            object = (MenuPackageGroup) super.clone();
            if (this.itemList != null) {
                object.itemList = ListUtil.copy(this.itemList);
            }
        } catch (Exception e) {

            // If only the list copy threw, object is the partial clone and still shares itemList
            // with this instance.
            Logger.logError(e);
        }
        return object;
    }
}
