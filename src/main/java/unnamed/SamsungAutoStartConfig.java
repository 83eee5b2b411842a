/*
 * Offers two Samsung screens as candidate auto-start targets under the keys AutoStar1 and
 * AutoStar2. Each is a package and an activity joined by the parent's joinComponent.
 */
package unnamed;

import java.util.HashMap;

/**
 * Samsung auto start config
 * 1. 国行智能管理器 - 自动运行
 * 2. 智能管理器首页
 */
public class SamsungAutoStartConfig extends OemAutoStartConfig {

    /**
     * Element 0 is the package and element 1 is the activity class within it.
     */
    private static final String[] AUTO_RUN_COMPONENT = {"com.samsung.android.sm_cn",
            "com.samsung.android.sm.ui.ram.AutoRunActivity"};

    private static final String[] DASHBOARD_COMPONENT = {"com.samsung.android.sm",
            "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"};

    @Override
    public HashMap<String, String> getAutoStartMap() {
        HashMap<String, String> autoStartMap = new HashMap<>();
        autoStartMap.put("AutoStar1", joinComponent(AUTO_RUN_COMPONENT));
        autoStartMap.put("AutoStar2", joinComponent(DASHBOARD_COMPONENT));
        return autoStartMap;
    }
}
