package unnamed;

import android.app.Application;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppVersion;
import com.raldelor.android.pos.util.DeviceUtil;

/**
 * The terminal's own description for the business centre and the cloud: the device, its system and
 * the program's version. start() gathers it once, away from the main thread.
 */
public class SyncService {

    private static volatile JSONObject deviceInfo;

    public static void start(Application app) {
        getDeviceInfo();
    }

    public static synchronized JSONObject getDeviceInfo() {
        if (deviceInfo == null) {
            JSONObject info = new JSONObject(true);
            info.put("deviceId", DeviceUtil.getDeviceId());
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("appVersion", AppVersion.name);
            info.put("appVersionCode", AppVersion.code);
            deviceInfo = info;
        }
        return deviceInfo;
    }
}
