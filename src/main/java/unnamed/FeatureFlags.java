package unnamed;

/**
 * Whether this build has the merchant service pages (商家服务: the bill optimisation screens that
 * BizOptionLauncher opens); the build says so in R.bool.bill_opt_enabled.
 */
public class FeatureFlags {

    public static boolean isEnabled() {
        return AppManager.getContext().getResources().getBoolean(com.raldelor.myd.cashier.R.bool.bill_opt_enabled);
    }
}
