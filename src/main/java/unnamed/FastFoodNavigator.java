package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.business.fastfood.FastFoodOrderFragment;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.List;

/**
 * Opens a fast-food order on its ordering page (FastFoodOrderFragment) in the container given, over
 * the home screens. The page reads the order's dishes from the business centre.
 */
public class FastFoodNavigator {

    public static void openOrder(Fragment from, int containerId, FastOrderModel order, List<MenuItem> menuItems) {
        FastFoodOrderFragment page = new FastFoodOrderFragment();
        Bundle args = new Bundle();
        args.putString(FastFoodOrderFragment.KEY_ORDER_ID, order.orderID);
        args.putString(FastFoodOrderFragment.KEY_MEAL_NUMBER, order.mealNumber);
        page.setArguments(args);
        FragmentNavigator.navigate(from.getFragmentManager(), page, page.fragmentTag, containerId, false);
    }
}
