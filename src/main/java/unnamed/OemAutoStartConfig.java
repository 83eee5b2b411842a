/*
 * Turns a maker-specific map of package##class strings into an explicit launch intent. Subclasses
 * fill the map, and findExportedComponent returns the first entry whose activity resolves on the
 * device and is exported. The build methods then wrap that entry in a new-task intent. The
 * auto-start and fallback paths differ only in which map they read.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.util.HashMap;

public abstract class OemAutoStartConfig {

    public abstract HashMap<String, String> getAutoStartMap();

    /**
     * Null unless a subclass overrides it.
     */
    public HashMap<String, String> getFallbackMap() {
        return null;
    }

    public Intent buildAutoStartIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the intent start from a non-activity context, such as the application
        // context the launchers pass.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String[] component = getAutoStartComponent(context);
        intent.setComponent(new ComponentName(component[0], component[1]));
        return intent;
    }

    public Intent buildFallbackIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String[] component = getFallbackComponent(context);
        intent.setComponent(new ComponentName(component[0], component[1]));
        return intent;
    }

    /**
     * find auto start component
     *
     * @param context
     * @return the first exported component name
     */
    public String[] getAutoStartComponent(Context context) {
        if (context == null){
            return null;
        }
        return findExportedComponent(context, getAutoStartMap());
    }

    /**
     * find fallback component
     * @param context
     * @return the first exported component name
     */
    public String[] getFallbackComponent(Context context) {
        if (context == null){
            return null;
        }
        return findExportedComponent(context, getFallbackMap());
    }
    
    /**
     * search every component in map, return the first exported component
     * @param context Context
     * @param map components map
     * @return [package_name, class_name]
     */
    private String[] findExportedComponent(Context context, HashMap<String, String> map) {
        for (String packActionStr : map.values()) {
            // Each value must hold the ## separator; joinComponent builds it that way, e.g.
            // {"com.a", "com.a.B"} becomes "com.a##com.a.B".
            String[] str = packActionStr.split("##");

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(str[0], str[1]));
            // resolveActivityInfo gives null when no such activity is installed, and exported must
            // also be true because an unexported activity of another app can't be started.
            ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), intent.getFlags());
            //只有在没有禁用且已存在的ACTIVITY 才是有效的
            boolean isExist = activityInfo != null && activityInfo.exported;
            if (isExist) {
                return str;
            }
        }
        // Null when no candidate passes.
        return null;
    }

    public String joinComponent(String[] component){
        return component[0] +  "##" + component[1];
    }

}
