/*
 * Decides whether a dish being ordered can be merged into a matching cart line. findSameItem
 * returns the first entry in the list with the same item id, order-unit code and notes, or null if
 * there is none.
 */
package unnamed;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;

import java.util.List;

/**
 * 点菜时找购物车里可以合并的同一道菜：同一菜品、同一规格、同样的要求；套餐与称重菜各点各的，不合并。
 */
public class MenuItemUtil {

    public static MenuItem findSameItem(List<MenuItem> list, MenuItem item) {
        // Package and weighed dishes always return null, so each of those orders becomes its own
        // line.
        if (list == null || item.supportPackage() || item.supportWeight()) {
            return null;
        }
        for (MenuItem one : list) {
            // Both units must be non-null, so a dish with no current unit never matches.
            if (one.itemID == item.itemID
                    && one.currentUnit != null && item.currentUnit != null
                    && one.currentUnit.fiOrderUintCd == item.currentUnit.fiOrderUintCd
                    && sameNotes(one.menuBiz.selectNote, item.menuBiz.selectNote)) {
                return one;
            }
        }
        return null;
    }

    private static boolean sameNotes(List<NoteItemModel> a, List<NoteItemModel> b) {
        int sizeA = a == null ? 0 : a.size();
        int sizeB = b == null ? 0 : b.size();
        if (sizeA != sizeB) {
            return false;
        }
        for (int i = 0; i < sizeA; i++) {
            // Notes are compared by id in order, so [1,2] and [2,1] do not match. A null list and
            // an empty list count as equal.
            if (a.get(i).id != b.get(i).id) {
                return false;
            }
        }
        return true;
    }
}
