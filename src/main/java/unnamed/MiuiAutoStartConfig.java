/*
 * Supplies the MIUI auto-start settings map. It has a single entry, AutoStar1, built by
 * joinComponent from the security center package and its auto-start management activity.
 */
package unnamed;

import java.util.HashMap;

public class MiuiAutoStartConfig extends OemAutoStartConfig {

	private static final String[] MIUI_HIDDEN_APPS_ACTIVITY = {"com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"};
	private static final String[] MIUI_AUTOSTART_ACTIVITY = {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"};

	@Override
	public HashMap<String, String> getAutoStartMap() {
		HashMap<String, String> map = new HashMap<>();
		map.put("AutoStar1", joinComponent(MIUI_AUTOSTART_ACTIVITY));
		return map;
	}

}
