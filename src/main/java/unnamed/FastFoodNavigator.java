package unnamed;

import android.support.v4.app.Fragment;

import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.ToastUtil;

import java.util.List;

/**
 * Opens a fast-food order that was just started. The program has no fast-food ordering page in
 * this build, so the order is announced by its meal number.
 */
public class FastFoodNavigator {

    public static void openOrder(Fragment from, int containerId, FastOrderModel order, List<MenuItem> menuItems) {
        ToastUtil.show("快餐已开单，牌号 " + order.mealNumber);
    }
}
