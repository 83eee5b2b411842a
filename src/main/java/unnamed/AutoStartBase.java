/*
 * Picks a per-maker auto-start config from the device manufacturer and runs a subclass's launch
 * step. If launch throws, startWithFallback prints the trace and passes the shared context to
 * NotifySettings.openSettings. appContext is static, so every subclass shares it, and each
 * subclass's getInstance overwrites it before launch runs.
 */
package unnamed;

import android.content.Context;

public abstract class AutoStartBase {

    protected static Context appContext;

    public abstract void launch();

    public void startWithFallback() {
        try {
            launch();
        } catch (Exception exception) {
            exception.printStackTrace();
            NotifySettings.openSettings(appContext);
        }
    }

    public OemAutoStartConfig getOemConfig() {
        OemAutoStartConfig oemAutoStartConfig = null;
        // Makers are checked in this order with case ignored, and the first match wins; null comes
        // back when none matches.
        if (DeviceUtils.isManufacturer("XIAOMI")) {
            oemAutoStartConfig = new MiuiAutoStartConfig();
        } else if (DeviceUtils.isManufacturer("HUAWEI")) {
            oemAutoStartConfig = new HuaweiAutoStartConfig();
        } else if (DeviceUtils.isManufacturer("Letv")) {
            oemAutoStartConfig = new LetvAutoStartConfig();
        } else if (DeviceUtils.isManufacturer("Meizu")) {
            oemAutoStartConfig = new MeizuAutoStartConfig();
        } else if (DeviceUtils.isManufacturer("OPPO")) {
            oemAutoStartConfig = new OppoAutoStartConfig();
        } else if (DeviceUtils.isManufacturer("samsung")) {
            oemAutoStartConfig = new SamsungAutoStartConfig();
        } else if (DeviceUtils.isManufacturer("vivo")) {
            oemAutoStartConfig = new VivoAutoStartConfig();
        }
        return oemAutoStartConfig;
    }

}
