/*
 * Gives the base class two screens of Huawei's system manager, keyed AutoStar1 and AutoStar2, each
 * built from its package and activity pair by the inherited joinComponent.
 */
package unnamed;

import java.util.HashMap;

/**
 * Huawei auto start config
 * 1. 手机管家 - 启动管理
 * 2. 旧版手机管家 - 自启动管理
 */
public class HuaweiAutoStartConfig extends OemAutoStartConfig {

    /**
     * The first element is the package and the second is the full activity class name.
     */
    private static final String[] STARTUP_COMPONENT = {"com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"};

    private static final String[] APP_CONTROL_COMPONENT = {"com.huawei.systemmanager",
            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"};

    @Override
    public HashMap<String, String> getAutoStartMap() {
        // A new map is built on every call, so a caller may change it without affecting later
        // calls.
        HashMap<String, String> autoStartMap = new HashMap<>();
        autoStartMap.put("AutoStar1", joinComponent(STARTUP_COMPONENT));
        autoStartMap.put("AutoStar2", joinComponent(APP_CONTROL_COMPONENT));
        return autoStartMap;
    }
}
