/*
 * Lazy singleton that starts the activity named by the device config's fallback map. getInstance
 * stores the caller's application context in the static field shared with the other launcher, so
 * it must run before launch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class AutoStartFallbackLauncher extends AutoStartBase {

    private String[] cachedArgs = null;

    private AutoStartFallbackLauncher() {
    }

    private static class SingletonHolder {
        public static AutoStartFallbackLauncher INSTANCE = new AutoStartFallbackLauncher();
    }

    public static AutoStartFallbackLauncher getInstance(Context appContext) {
        AutoStartFallbackLauncher.appContext = appContext.getApplicationContext();
        return AutoStartFallbackLauncher.SingletonHolder.INSTANCE;
    }


    @Override
    public void launch() {
        OemAutoStartConfig oemConfig = getOemConfig();
        Intent fallbackIntent = oemConfig.buildFallbackIntent(appContext);

        appContext.startActivity(fallbackIntent);
    }

}
