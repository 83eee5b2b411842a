package unnamed;

/**
 * Whether the terminal works with a scanning device (setting {@code R.bool.scan_device_enabled}):
 * payment screens then take codes from it.
 */
public class FeatureSwitch {

    public static boolean isEnabled() {
        return AppManager.getContext().getResources().getBoolean(com.raldelor.myd.cashier.R.bool.scan_device_enabled);
    }
}
