/*
 * Receives JSON calls from the shop web page and routes each one to a driver registered on
 * DrivenBus under "module/method". call parses the message into a JSDriverRequest carrying the
 * requestKey and params, makes sure the five drivers are registered, and dispatches with this
 * bridge as the caller. Replies go out through sendResponse, which builds the response and sends
 * it only while a sender is present.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.cashier.business.webview.H5View;

import unnamed.H5JsCallbacks;
import unnamed.Logger;

/**
 * 店铺网页的 JS 桥：网页调用 call(json)，json 为 {"module","method","requestKey","params"}，
 * 经 DrivenBus 交给 "module/method" 对应的驱动（Auth/MultiMedia/Navigator/UI/Util），
 * 驱动的回复按 requestKey 送回网页。
 */
public class ShopJsBridge extends H5JsCallbacks {

    /**
     * Static, so the drivers are registered once per process however many bridges exist. Reads and
     * writes happen only inside the synchronized registerDrivers.
     */
    private static boolean driversRegistered;

    @Override
    public void onWebViewConfigured(WebView webView) {
        registerDrivers();
    }

    private static synchronized void registerDrivers() {
        if (!driversRegistered) {
            DrivenBus.register(new AuthDriver());
            DrivenBus.register(new MultiMediaDriver());
            DrivenBus.register(new NavigatorDriver());
            DrivenBus.register(new UIDriver());
            DrivenBus.register(new UtilDriver());
            driversRegistered = true;
        }
    }

    /**
     * 网页的调用入口
     */
    @JavascriptInterface
    public void call(String message) {
        Logger.info("CashierH5_JS_Receive", message);
        JSONObject json = JSON.parseObject(message);
        JSDriverRequest request = new JSDriverRequest();
        request.requestKey = json.getString("requestKey");
        request.params = json.getJSONObject("params");
        // Registering here as well covers a call that arrives before onWebViewConfigured;
        // otherwise the flag makes it a no-op.
        registerDrivers();
        DrivenBus.call(json.getString("module") + "/" + json.getString("method"), this, request);
    }

    /**
     * 承载网页的页面
     */
    public H5View getActivity() {
        return h5View;
    }

    public void sendResponse(JSDriverResponse response) {
        response.buildResponse();
        if (jsSender != null) {
            jsSender.send(JSON.toJSONString(response));
        }
    }

    /**
     * 用户取消了操作（如选图）：回复网页，不带数据
     */
    public void notifyCanceled(JSDriverRequest request) {
        JSDriverResponse response = new JSDriverResponse(request.requestKey);
        response.errorCode = 1;
        response.errorMsg = "用户取消";
        sendResponse(response);
    }

    /**
     * 收银台本地不处理的请求：回复网页“本地无法完成业务”
     */
    public void forwardRequest(JSDriverRequest request) {
        JSDriverResponse response = new JSDriverResponse(request.requestKey);
        response.errorCode = 107;
        sendResponse(response);
    }
}
