/*
 * Base socket result carrying a numeric code and a message. The predicates sort the code into
 * success, expired user and expired order, and the msg overloads fill the message from Android
 * string resources through the app context.
 */
package com.raldelor.android.pos.connect.framework;

import com.raldelor.android.base.net.BaseBean;

import java.io.Serializable;

import unnamed.AppManager;

public class SocketBaseResponse extends BaseBean implements Serializable {
    /**
     * 返回码
     *0 成功
     *1 连接失败
     *2 连接超时
     *3 内部异常
     *4 连接异常
     *5 反序列化错误
     *6 业务异常
     *
     */
    public int code = 0;
    /**
     * 返回码描述
     */
    public String message = "";

    public boolean success() {
        return code == 0;
    }

    public boolean expiredUser(){
        return code == 9;
    }

    /**
     * Both 16 and 17 count as an expired order, matching the order-token and order-changed
     * messages that SocketResponse gives these codes.
     */
    public boolean expiredOrder(){
        return code == 17 || code == 16;
    }


    public void msg(int errormsg) {
        message = AppManager.getContext().getString(errormsg);
    }

    public void msg(int resId, Object... formatArgs) {
        message = AppManager.getContext().getResources().getString(resId, formatArgs);
    }
}
