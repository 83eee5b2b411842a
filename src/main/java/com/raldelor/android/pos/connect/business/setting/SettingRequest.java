package com.raldelor.android.pos.connect.business.setting;

/**
 * 业务中心的设置请求（SocketClient 的请求接口）：把门店的编号设置（JSON 对象，编号 → 值）交给业务中心保存。
 */
public interface SettingRequest {

    void updateSettings(String settings);
}
