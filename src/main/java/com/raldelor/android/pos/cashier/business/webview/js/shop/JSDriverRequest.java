/*
 * Holds one call from page JavaScript: its parameter object and the key used to match the reply.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.base.net.BaseModel;

/**
 * js请求
 */

public class JSDriverRequest extends BaseModel {
    //js传递的参数
    public JSONObject params;

    /**
     * Copied into JSDriverResponse so the reply goes back to this call.
     */
    public String requestKey;
}
