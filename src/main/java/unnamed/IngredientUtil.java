/*
 * Joins the ingredients of all types into one list, in type order and then each type's own order.
 * An empty type list gives an empty list.
 */
package unnamed;

import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 配料的工具。
 */
public class IngredientUtil {

    /** 各分类的配料依次排成一个列表（配料网格按此编号） */
    public static List<MenuItem> getAllIngredients(List<MenuIngredientType> types) {
        List<MenuItem> all = new ArrayList<>();
        for (MenuIngredientType type : types) {
            all.addAll(type.ingredientList);
        }
        return all;
    }
}
