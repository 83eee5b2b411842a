package com.raldelor.android.pos.business.message.processor.wechatFastFood;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.setting.SettingRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.SyncCallback;

/**
 * 微信快餐: hands the WeChat fast-food settings (a JSON object of numbered settings) to the business
 * centre and reports whether it kept them.
 */
public class WechatFastFoodProcessor {

    public static void updateSettings(String settings, final SyncCallback callback) {
        SocketClient.create(SettingRequest.class, new SocketDataCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                callback.onResult(response.code == 0, response.message);
            }
        }).updateSettings(settings);
    }
}
