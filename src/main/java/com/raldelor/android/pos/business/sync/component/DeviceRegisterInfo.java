package com.raldelor.android.pos.business.sync.component;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.util.DeviceUtil;

import unnamed.AppManager;
import unnamed.ResourceStrings;

/**
 * What the air version's register QR code carries: this device's id and model, the program's
 * package and the shop id entered so far (104), as JSON.
 */
public class DeviceRegisterInfo {

    public static String getRegisterInfo() {
        JSONObject info = new JSONObject(true);
        info.put("deviceId", DeviceUtil.getDeviceId());
        info.put("model", Build.MODEL);
        info.put("packageName", AppManager.getContext().getPackageName());
        info.put("shopId", ResourceStrings.get(104));
        return info.toJSONString();
    }
}
