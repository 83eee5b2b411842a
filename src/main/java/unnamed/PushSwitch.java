/*
 * Push counts as on only when an app context is held and NotifySettings reports notifications as
 * on; without a context it counts as off.
 */
package unnamed;

import android.content.Context;

import com.raldelor.android.pos.base.AppContextHolder;

/**
 * 推送通知的开关：跟随系统中本应用的通知开关（在“提示音设置”里可查看并跳转修改）。
 */
public class PushSwitch {

    public static boolean isEnabled() {
        Context context = AppContextHolder.getAppContext();
        return context != null && NotifySettings.isNotifyEnabled(context);
    }
}
