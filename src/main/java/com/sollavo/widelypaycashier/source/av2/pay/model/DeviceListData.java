/*
 * Groups a list of POS device beans and a list of voice box beans, declares int codes for the two
 * device kinds and text labels for four device states, and defines IDevice, a single view offering
 * status, device code, unbind time and kind.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;
import java.util.List;

public class DeviceListData implements Serializable {

    /**
     * 设备类型
     */
    public static final int VIOCE_DEVICE = 2;
    public static final int POS_DEVICE = 1;

     /**
     * 设备状态
     */
    public static final String USE_STATUS = "已激活";
    /**
     * The state constants are literal text, so a status must match them exactly, compared with
     * equals rather than ==.
     */
    public static final String REMOVE_STATUS = "已解绑";
    public static final String INACTIVE_STATUS = "待激活";
    public static final String EXPIRE_STATUS = "已过期";
    /**
     * Neither list has an initializer, so both getters return null until their setters run.
     */
    public List<YunBoxBean> getYunVoiceBox() {
        return yunVoiceBox;
    }

    public void setYunVoiceBox(List<YunBoxBean> yunVoiceBox) {
        this.yunVoiceBox = yunVoiceBox;
    }

    public List<PosDeviceBean> getPosDeviceList() {
        return posDeviceList;
    }

    public void setPosDeviceList(List<PosDeviceBean> posDeviceList) {
        this.posDeviceList = posDeviceList;
    }

    //pos设备
    private List<PosDeviceBean> posDeviceList;

    //语音盒子
    private List<YunBoxBean> yunVoiceBox;


    /**
     * 定义接口实现数据统一
     */
    public interface IDevice {

        /**
         * 设备状态
         * @return
         */
        String getIstatus();

        /**
         * 设备号码
         * @return
         */
        String getDeviceCode();

        /**
         * 解绑时间
         * @return
         */
        String removeTime();

        /**
         * 设备类型
         * @return
         */
        int getType();

    }


}
