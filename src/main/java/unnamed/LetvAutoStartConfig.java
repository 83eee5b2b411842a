/*
 * Supplies Letv's auto-start map: a single entry for the auto-boot manager activity, joined as
 * package##class for OemAutoStartConfig to resolve. No fallback map is given, so the inherited
 * getFallbackMap returns null.
 */
package unnamed;

import java.util.HashMap;

/**
 * Letv auto start config
 * 1. Auto boot manage activity
 */
public class LetvAutoStartConfig extends OemAutoStartConfig {
    private static final String[] BACKGROUND_COMPONENT = {
            "com.letv.android.letvsafe",
            "com.letv.android.letvsafe.BackgroundAppManageActivity"
    };

    private static final String[] AUTOBOOT_COMPONENT = {
            "com.letv.android.letvsafe",
            "com.letv.android.letvsafe.AutobootManageActivity"
    };


    @Override
    public HashMap<String, String> getAutoStartMap() {
        HashMap<String, String> autoStartMap = new HashMap<>();
        // The key is only a label; lookup walks the map's values.
        autoStartMap.put("AutoStar1", joinComponent(AUTOBOOT_COMPONENT));
        return autoStartMap;
    }


}
