/*
 * Lazy singleton that starts the activity named by the device config's auto-start map. It uses the
 * application context that getInstance writes into the static field shared by every AutoStartBase
 * subclass.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class AutoStartLauncher extends AutoStartBase {

    private String[] cachedArgs = null;

    private AutoStartLauncher() {}

    private static class SingletonHolder {
        public static AutoStartLauncher INSTANCE = new AutoStartLauncher();
    }

    public static AutoStartLauncher getInstance(Context appContext) {
        AutoStartLauncher.appContext = appContext.getApplicationContext();
        return AutoStartLauncher.SingletonHolder.INSTANCE;
    }


    @Override
    public void launch() {
        OemAutoStartConfig oemConfig = getOemConfig();
        Intent instance = oemConfig.buildAutoStartIntent(appContext);

        appContext.startActivity(instance);
    }


}
