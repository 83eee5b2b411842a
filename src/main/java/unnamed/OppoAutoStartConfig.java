/*
 * Supplies Oppo's auto-start map: a single entry for the startup app list activity in
 * com.coloros.safecenter, joined as package##class for OemAutoStartConfig to check and launch.
 */
package unnamed;

import java.util.HashMap;

/**
 * Oppo auto start config
 * 1. com.coloros.safecenter.startupapp.StartupAppListActivity
 */
public class OppoAutoStartConfig extends OemAutoStartConfig {
    private static final String[] POWER_USAGE_COMPONENT = {
            "com.coloros.oppoguardelf",
            "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"
    };

    private static final String[] STARTUP_COMPONENT = {"com.coloros.safecenter",
            "com.coloros.safecenter.startupapp.StartupAppListActivity"};



    @Override
    public HashMap<String, String> getAutoStartMap() {
        HashMap<String, String> autoStartMap = new HashMap<>();
        // With one entry, the map's hash order doesn't matter.
        autoStartMap.put("AutoStar1", joinComponent(STARTUP_COMPONENT));
        return autoStartMap;
    }
}
