package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 商家服务: opens the merchant service pages (the bill optimisation screen,
 * business/setting/optimize/BillOptActivity) over the screen of the fragment given. The page is
 * named by its class name: it is in the build only where FeatureFlags says so.
 */
public class BizOptionLauncher {

    private static final String BILL_OPT_ACTIVITY = "com.raldelor.android.pos.business.setting.optimize.BillOptActivity";

    public static void open(Fragment from) {
        Intent intent = new Intent();
        intent.setClassName(from.requireContext(), BILL_OPT_ACTIVITY);
        from.startActivity(intent);
    }
}
