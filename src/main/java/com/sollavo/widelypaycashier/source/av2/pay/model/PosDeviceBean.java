/*
 * Serializable POS device record whose snake_case fields hold times and codes as strings, and
 * which exposes them through DeviceListData.IDevice. getIstatus builds the list status from the
 * expiry time first and the raw status string second. The other interface methods return fixed
 * fields or a fixed type constant.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import android.text.TextUtils;

import com.raldelor.android.tools.DateFormatUtil;

import java.io.Serializable;

public class PosDeviceBean implements DeviceListData.IDevice, Serializable {
    /**
     * device_sn : 设备编号
     * add_time : 设备添加时间
     * update_time : 设备更新时间
     * expire_time : 设备有效期
     * active_time : 激活时间
     * deactive_time : 取消激活时间
     */

    private String shop_id;
    /**
     * Returned by getDeviceCode, so the list shows this code rather than device_sn.
     */
    private String act_code;
    private String device_sn;
    private String add_time;
    private String update_time;
    private String expire_time;
    private String active_time;
    private String deactive_time;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAct_code() {
        return act_code;
    }

    public void setAct_code(String act_code) {
        this.act_code = act_code;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public String getDeactive_time() {
        return deactive_time;
    }

    public void setDeactive_time(String deactive_time) {
        this.deactive_time = deactive_time;
    }

    @Override
    public String getIstatus() {
        long i = DateFormatUtil.parseToMillis(expire_time,"yyyy-MM-dd HH:mm");
        if(i < DateFormatUtil.getCurrentTimeMillis()){
            return DeviceListData.EXPIRE_STATUS;
        }
        if(TextUtils.equals(status, "actived")){
            return DeviceListData.USE_STATUS;
        }
        if(TextUtils.equals(status, "init")){
            return  DeviceListData.INACTIVE_STATUS;
        }
        return  DeviceListData.REMOVE_STATUS;
    }

    @Override
    public String getDeviceCode() {
        return act_code;
    }

    @Override
    public String removeTime() {
        return deactive_time;
    }

    @Override
    public int getType() {
        return DeviceListData.POS_DEVICE;
    }
}
