/*
 * Handles the h5_authorization bus paths, which let page JavaScript read the locally stored token,
 * force the native login screen, or report an expired token. Each handler gets the ShopJsBridge
 * and the request, and answers go back through bridge.sendResponse carrying the request's key. The
 * token is stored under key 203 in ResourceStrings; clearLoginInfo blanks it there and in
 * ConfigKeys. CashierActiveActivity, started from the bridge's activity, serves as the login
 * screen.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.cashier.business.active.CashierActiveActivity;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;

import unnamed.ConfigKeys;
import unnamed.EventSubscribe;
import unnamed.ResourceStrings;

/**
 * 授权认证管理器
 */
public class AuthDriver implements DrivenModule {
    @Override
    public String getModuleName() {
        // Prefix shared by every subscribed path in this class.
        return "h5_authorization";
    }

    /**
     * 获取用户在本地缓存的token
     */
    @EventSubscribe(path = "h5_authorization/get_user_token")
    public void getUserToken(ShopJsBridge bridge, JSDriverRequest params) {
        JSDriverResponse response = new JSDriverResponse(params.requestKey);
        String token = ResourceStrings.getString(203);
        // A null or empty token is answered with error 104, which JSDriverResponse.buildResponse
        // labels as not logged in; the reply is sent before the login screen is started.
        if (TextUtils.isEmpty(token)) {
            response.errorCode = 104;
            bridge.sendResponse(response);
            openLoginActivity(bridge.getActivity());
        } else {
            JSONObject data = new JSONObject();
            data.put("token", token);
            response.data = data;
            bridge.sendResponse(response);
        }
    }


    /**
     * 打开激活页面，即验证界面
     */
    @EventSubscribe(path = "h5_authorization/call_native_login")
    public void callNativeLogin(ShopJsBridge bridge, JSDriverRequest params) {
        // The stored token is blanked before the login screen opens, and no reply is sent to the
        // page.
        clearLoginInfo();
        openLoginActivity(bridge.getActivity());
    }

    /**
     * 清除本地缓存的token
     */
    private void clearLoginInfo() {
        ConfigKeys.setValue(203, "");
        ResourceStrings.putString(203, "");
    }

    /**
     * 打开激活页面
     */
    private void openLoginActivity(final ScreenHost host) {
        host.startActivityCompat(new Intent(host.getHostContext(), CashierActiveActivity.class));
    }

    /**
     * 当前token已过期，登陆页面
     */
    @EventSubscribe(path = "h5_authorization/token_expired")
    public void onTokenExpired(ShopJsBridge bridge, JSDriverRequest params) {
        // The token is read before clearLoginInfo blanks it, so the alert can show the expired
        // value; the login screen is opened from the alert's callback, not right away.
        String nativeToken = ResourceStrings.getString(203);
        clearLoginInfo();
        ConfirmDialog.showAlert(bridge.getActivity(), "Token[" + nativeToken + "]已过期", () -> openLoginActivity(bridge.getActivity()));
    }
}
