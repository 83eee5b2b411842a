/*
 * Supplies Meizu's auto-start map with two candidate activities from the same package, each joined
 * as package##class for OemAutoStartConfig to check in turn.
 */
package unnamed;

import java.util.HashMap;

/**
 * Meizu auto start config
 * 1. com.meizu.safe.permission.SmartBGActivity
 * 2. com.meizu.safe.security.HomeActivity
 */
public class MeizuAutoStartConfig extends OemAutoStartConfig {
    private static final String[] SAFE_COMPONENT = {"com.meizu.safe", "null"};
    private static final String[] SMART_BG_COMPONENT = {
            "com.meizu.safe",
            "com.meizu.safe.permission.SmartBGActivity"
    };
    private static final String[] HOME_COMPONENT = {
            "com.meizu.safe",
            "com.meizu.safe.security.HomeActivity"
    };

    @Override
    public HashMap<String, String> getAutoStartMap() {
        HashMap<String, String> autoStartMap = new HashMap<>();
        autoStartMap.put("AutoStar1", joinComponent(SMART_BG_COMPONENT));
        // Both sit in a HashMap, so the order in which findExportedComponent tries them follows
        // hash order, not insertion order.
        autoStartMap.put("AutoStar2", joinComponent(HOME_COMPONENT));
        return autoStartMap;
    }


}
