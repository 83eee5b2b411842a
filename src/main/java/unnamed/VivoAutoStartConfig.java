/*
 * Supplies the Vivo auto-start settings map with two entries: AutoStar1 from the iQOO background
 * start-up manager and AutoStar2 from the Vivo permission manager. Each package and activity pair
 * is joined by joinComponent.
 */
package unnamed;

import java.util.HashMap;

public class VivoAutoStartConfig extends OemAutoStartConfig {

	private static final String[] VIVO_POWER_ACTIVITY = {"com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"};
	private static final String[] IQOO_STARTUP_ACTIVITY = {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"};
	private static final String[] VIVO_PERMISSION_ACTIVITY = {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity"};

	@Override
	public HashMap<String, String> getAutoStartMap() {
		HashMap<String, String> map = new HashMap<>();
		map.put("AutoStar1", joinComponent(IQOO_STARTUP_ACTIVITY));
		map.put("AutoStar2", joinComponent(VIVO_PERMISSION_ACTIVITY));
		return map;
	}
}
