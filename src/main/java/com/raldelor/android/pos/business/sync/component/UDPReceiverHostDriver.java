package com.raldelor.android.pos.business.sync.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.business.sync.SyncState;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import unnamed.EventSubscribe;
import unnamed.HostIpStore;
import unnamed.LogHelper;
import unnamed.PortConfig;
import unnamed.ResourceStrings;
import unnamed.SyncDatabase;
import unnamed.TvConnectionState;

public class UDPReceiverHostDriver implements DrivenModule {


    @Override
    public String getModuleName() {
        // The name matches the prefix of the event paths subscribed below, such as
        // "hostreceiver/receiveip".
        return "hostreceiver";
    }

    @EventSubscribe(value = "hostreceiver/receiveip")
    public void receiveIp(String param) {
        JSONObject receivedData = JSON.parseObject(param);
        LogHelper.log("1100", "UDPReceiverHostDriver receiveIP=" + receivedData);
        String ip = receivedData.getString("ip");
        JSONArray ips = receivedData.getJSONArray("ips");
        String shopId = receivedData.getString("shopid");
        if (!SyncState.isHost()) {
            if (ips != null) {
                connectHosts(ips, shopId);
            } else {
                saveHostIp(ip, shopId);
            }
        } else {// 主机使用本机地址
            HostIpStore.setHost("127.0.0.1");
        }
    }

    @EventSubscribe(value = "hostreceiver/tvbroadip")
    public void receiveTvBroadcastIp(String param) {
        JSONObject receivedData = JSON.parseObject(param);
        LogHelper.log("1100", "UDPReceiverHostDriver receiveIP=" + receivedData);

        JSONArray ips = receivedData.getJSONArray("ips");
        if (ips != null) {
            connectTvPorts(ips);
        }
    }

    private static void saveHostIp(String ip, String shopId) {
        //本地的激活门店ID
        String activedShopId = ResourceStrings.get(104);

        if (!SyncState.isHost()) {
            // 非主机模式下，且未获取到激活的门店ID或 本机记录的门店ID和接收的门店ID不一致，不存储IP地址
            if (!TextUtils.isEmpty(activedShopId) && TextUtils.equals(shopId, activedShopId)) {
                HostIpStore.setHost(ip);
                SyncDatabase.getInstance().saveHost(ip);
            }
        } else {
            HostIpStore.setHost("127.0.0.1");
            SyncDatabase.getInstance().saveHost("127.0.0.1");
        }
        SyncState.receivedIp = ip;
        SyncState.receivedShopId = shopId;
    }

    /**
     * Addresses are tried one after another with a 3000 ms connect timeout, so three unreachable
     * addresses can hold this thread for about 9 seconds. Every address that connects is passed to
     * saveHostIp, so when several answer, the last reachable one in the array is the one left
     * stored.
     */
    private static void connectHosts(JSONArray ips, String shopId) {
        //本地的激活门店ID
        String activedShopId = ResourceStrings.get(104);
        // 非主机模式下，如果本机激活门店ID为空，或者本机记录的门店ID和接收的门店ID不一致，不存储IP地址
        if (!SyncState.isHost()
                && !TextUtils.isEmpty(activedShopId)
                && TextUtils.equals(shopId, activedShopId)) {
            for (int i = 0; i < ips.size(); i++) {
                String ip = (String) ips.get(i);
                // The socket only tests reachability; the finally block closes it whether connect
                // succeeded or threw.
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(ip, PortConfig.hostPort), 3000);
                    saveHostIp(ip, shopId);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Ports form the outer loop, so 2 ports and 3 addresses make 6 probes of up to 3000 ms each;
     * an address answering on several ports is passed to registerTv once per port.
     */
    private static void connectTvPorts(JSONArray ips) {
        if (!SyncState.isHost()) {
            for (Integer port : TvConnectionState.ports) {
                for (int i = 0; i < ips.size(); i++) {
                    String ip = (String) ips.get(i);
                    Socket socket = new Socket();
                    try {
                        socket.connect(new InetSocketAddress(ip, port), 3000);
                        TvConnectionState.registerTv(ip);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            socket.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
