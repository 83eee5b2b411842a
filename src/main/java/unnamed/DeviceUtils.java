package unnamed;

import android.os.Build;

public class DeviceUtils {

    /**
     * device manufacturer
     *
     * @return device manufacturer
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * judge if device manufacturer is some
     *
     * @return true: device manufacturer is some
     */
    public static boolean isManufacturer(String manufacturer){
        // Case-insensitive, so "xiaomi" matches "XIAOMI". Assumes Build.MANUFACTURER is non-null.
        return getManufacturer().equalsIgnoreCase(manufacturer);
    }
}
