package com.raldelor.android.pos.business.localpush;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.business.sync.SyncState;

import java.util.Arrays;

import unnamed.LogHelper;
import unnamed.MessageDispatcher;
import unnamed.PushConfig;

/**
 * The terminal's login to the business centre's local push (中控推送): connects this device to the
 * centre's push channel at the station address, and sends messages through it that the centre hands
 * on to the shop's other devices (a reprint, a cancelled pay display …).
 */
public class LocalPushHelper {

    /** Logs in to the centre's push channel unless this device is already connected. */
    public static void login() {
        if (!MessageDispatcher.getInstance().isConnected()) {
            connect();
        }
    }

    /** Logs in again: drops the present connection and connects afresh. */
    public static void retryLogin() {
        connect();
    }

    /**
     * Sends a message to the bus address uri of the other devices; its data is the JSON array of
     * the values given. Logs in first when this device is not connected, then the message is lost.
     */
    public static void push(String uri, Object... values) {
        if (!MessageDispatcher.getInstance().send(uri, JSON.toJSONString(Arrays.asList(values)))) {
            LogHelper.log("2400", "推送未连接 " + uri);
            login();
        }
    }

    /** Tells the other devices that what this device pushed for deviceId no longer stands. */
    public static void cancel(String deviceId) {
        push("localpush/cancel", deviceId);
    }

    private static void connect() {
        String station = SyncState.stationAddress();
        if (TextUtils.isEmpty(station)) {
            LogHelper.log("2400", "中控登录: 未绑定中控");
            return;
        }
        MessageDispatcher.getInstance().connect(station, PushConfig.TOPIC, PushClientReceiver.getListener());
    }
}
