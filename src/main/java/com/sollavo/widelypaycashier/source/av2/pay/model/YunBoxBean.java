package com.sollavo.widelypaycashier.source.av2.pay.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 云喇叭（语音盒子）设备，设备列表里 getType 为 2。
 */
public class YunBoxBean implements DeviceListData.IDevice, Serializable {
    /**
     * device_sn : 设备编号（扫码添加时的 deviceSn）
     * deactive_time : 解绑时间
     */

    private String shop_id;
    private String device_sn;
    private String deactive_time;
    private String status;

    @Override
    public String getIstatus() {
        // The status values are the same as for POS devices; a speaker has no expiry date.
        if(TextUtils.equals(status, "actived")){
            return DeviceListData.USE_STATUS;
        }
        if(TextUtils.equals(status, "init")){
            return DeviceListData.INACTIVE_STATUS;
        }
        return DeviceListData.REMOVE_STATUS;
    }

    @Override
    public String getDeviceCode() {
        return device_sn;
    }

    @Override
    public String removeTime() {
        return deactive_time;
    }

    @Override
    public int getType() {
        return DeviceListData.VIOCE_DEVICE;
    }
}
