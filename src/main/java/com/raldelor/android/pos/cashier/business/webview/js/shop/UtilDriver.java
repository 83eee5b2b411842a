/*
 * Handles the h5_util bus paths. Network status and device info are answered directly with a
 * response under the request key, going back and dialing act on the host screen, and most other
 * paths pass the whole request on through bridge.forwardRequest. Device info comes from
 * H5Utils.buildDeviceInfo, the same object H5Utils.notifyH5AppInfo pushes to the page.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.cashier.business.webview.H5Utils;

import unnamed.AppManager;
import unnamed.EventSubscribe;
import unnamed.NetworkUtil;

/**
 * 工具驱动类
 */
public class UtilDriver implements DrivenModule {
    @Override
    public String getModuleName() {
        return "h5_util";
    }

    /**
     * 返回到上一个视图
     */
    @EventSubscribe(path = "h5_util/back_to_last")
    public void backToLast(ShopJsBridge bridge, JSDriverRequest params) {
        // No reply is sent; the page learns of the navigation only through what the host screen
        // does.
        bridge.getActivity().goBack();
    }

    /**
     * 获取网络状态
     */
    @EventSubscribe(path = "h5_util/get_network_status")
    public void getNetworkStatus(ShopJsBridge bridge, JSDriverRequest request) {
        // Uses the context from AppManager, and the keys match those in
        // H5Utils.notifyH5NetworkChanged.
        JSDriverResponse response = new JSDriverResponse(request.requestKey);
        JSONObject data = new JSONObject();
        data.put("isConnect", NetworkUtil.isConnected(AppManager.getContext()));
        data.put("netType", NetworkUtil.getNetType(AppManager.getContext()));
        response.data = data;
        bridge.sendResponse(response);
    }

    /**
     * 获取设备信息
     */
    @EventSubscribe(path = "h5_util/get_device_info")
    public void getDeviceInfo(ShopJsBridge bridge, JSDriverRequest request) {
        JSDriverResponse response = new JSDriverResponse(request.requestKey);
        // A new object is built on each call, so it reflects the current app config and build
        // values.
        response.data = H5Utils.buildDeviceInfo();
        bridge.sendResponse(response);
    }

    /**
     * 设置页面名称
     */
    @EventSubscribe(path = "h5_util/set_view_name")
    public void setViewName(ShopJsBridge bridge, JSDriverRequest request) {
        // The request goes on unchanged, key included, so any reply comes from whatever handles
        // the forward, not from here.
        bridge.forwardRequest(request);
    }

    /**
     * 跳转到上一个页面
     */
    @EventSubscribe(path = "h5_util/jump_to_previous_view")
    public void jumpToPreviousView(ShopJsBridge bridge, JSDriverRequest request) {
        bridge.forwardRequest(request);
    }

    /**
     * 发送js消息
     */
    @EventSubscribe(path = "h5_util/send_js_message")
    public void sendJsMessage(ShopJsBridge bridge, JSDriverRequest request) {
        // Forwarded like set_view_name, with no reply sent here.
        bridge.forwardRequest(request);
    }

    /**
     * 分享
     */
    @EventSubscribe(path = "h5_util/share")
    public void share(ShopJsBridge bridge, JSDriverRequest request) {
        bridge.forwardRequest(request);
    }

    /**
     * 启动其它app
     */
    @EventSubscribe(path = "h5_util/startup_other_app")
    public void startupOtherApp(ShopJsBridge bridge, JSDriverRequest request) {
        bridge.forwardRequest(request);
    }

    /**
     * 跳转至首页
     */
    @EventSubscribe(path = "h5_util/jump_to_home")
    public void jumpToHome(ShopJsBridge bridge, JSDriverRequest request) {
        // Calls goBack, the same action as back_to_last.
        bridge.getActivity().goBack();
    }

    /**
     * 跳转至底部导航页
     */
    @EventSubscribe(path = "h5_util/jump_to_bottom_nav")
    public void jumpToBottomNav(ShopJsBridge bridge, JSDriverRequest request) {

    }

    /**
     * 呼叫电话
     */
    @EventSubscribe(path = "h5_util/invoke_call_phone")
    public void invokeCallPhone(ShopJsBridge bridge, JSDriverRequest request) {
        // Nothing happens without params; ACTION_DIAL opens the dialer with the number filled in
        // but places no call, and a missing phone key gives "tel:null".
        if (request != null && request.params != null) {
            String number = request.params.getString("phone");
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            bridge.getActivity().startActivityCompat(intent);
        }
    }

    /**
     * 设置自动刷新
     */
    @EventSubscribe(path = "h5_util/set_auto_refresh")
    public void setAutoRefresh(ShopJsBridge bridge, JSDriverRequest request) {
        bridge.forwardRequest(request);
    }

    /**
     * 允许webview下拉刷新
     */
    @EventSubscribe(path = "h5_util/enable_webview_pull_refresh")
    public void enableWebviewPullRefresh(ShopJsBridge bridge, JSDriverRequest request) {
        // Enable and disable both forward the unchanged request, so the receiver has to tell them
        // apart from the request itself.
        bridge.forwardRequest(request);
    }

    /**
     * 禁止webview下拉刷新
     */
    @EventSubscribe(path = "h5_util/disable_webview_pull_refresh")
    public void disableWebviewPullRefresh(ShopJsBridge bridge, JSDriverRequest request) {
        bridge.forwardRequest(request);
    }

    /**
     * 刷新完成
     */
    @EventSubscribe(path = "h5_util/refresh_finish")
    public void refreshFinish(ShopJsBridge bridge, JSDriverRequest request) {
        // Forwarded like the other refresh paths, with no reply sent here.
        bridge.forwardRequest(request);
    }

    /**
     * 跳转到店铺搜索
     */
    @EventSubscribe(path = "h5_util/jump_to_shop_search")
    public void jumpToShopSearch(ShopJsBridge bridge, JSDriverRequest request) {
        // Forwarded unchanged, like the other forwarded paths in this class.
        bridge.forwardRequest(request);
    }
}
