/*
 * Describes an ingredient category whose id and name come from the fsMenuClsId and fsMenuClsName
 * columns, plus a list of its menu items. The list has no column annotation. clone sets the copy's
 * list through ListUtil.copy, or to a new list when the original is empty.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.sqlite.base.DBModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DBColumn;

public class MenuIngredientType extends DBModel implements Cloneable {

    /**
     * 料分类ID
     */
    @DBColumn(name = "fsMenuClsId")
    public String fiItemGroupId = "";

    /**
     * 料分类名称
     */
    @DBColumn(name = "fsMenuClsName")
    public String fsGroupName = "";

    public List<MenuItem> ingredientList = new ArrayList<>();

    public MenuIngredientType() {

    }

    @Override
    public MenuIngredientType clone() {
        MenuIngredientType newModel = null;
        try {
            newModel = (MenuIngredientType) super.clone();
            // A non-empty list is copied and an empty one is replaced with a new list.
            // A null ingredientList stays null.
            if (!ListUtil.isEmpty(ingredientList)) {
                newModel.ingredientList = ListUtil.copy(ingredientList);
            } else if (ingredientList != null) {
                newModel.ingredientList = new ArrayList<>();
            }
        } catch (Exception e) {
            // If super.clone threw, newModel is still null. If only ListUtil.copy threw, the
            // partly built copy is returned and still shares the original list.
            ThrowableExtension.printStackTrace(e);
        }
        return newModel;
    }
}
