/*
 * Reply to one page call, holding an error code and message, a payload, and the request key set by
 * the constructor; buildResponse fills in a default message for known codes.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;

/**
 * js响应结果
 */
public class JSDriverResponse extends BaseModel {
    //响应码
    public int errorCode;

    //错误信息
    public String errorMsg;

    //响应数据
    public Object data;

    //前端请求信息
    public String requestKey;

    public JSDriverResponse(String requestKey) {
        this.requestKey = requestKey;
    }

    /**
     * Only fills errorMsg when none is set and the code is non-zero; errorCode 104 with a null
     * errorMsg gets the not-logged-in text, 107 gets its own text, any other code keeps an empty
     * message, and 0 changes nothing.
     */
    public void buildResponse() {
        if (TextUtils.isEmpty(errorMsg) && errorCode != 0) {
            switch (errorCode) {
                case 104:
                    errorMsg = "用户未登录";
                    break;
                case 107:
                    errorMsg = "本地无法完成业务";
                    break;
            }
        }
    }
}
