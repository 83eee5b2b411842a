/*
 * Typed socket response that adds a header and a generic payload to the inherited code and
 * message, and turns the code into user-facing text. buildMessage should run after code is set: an
 * empty message is replaced by the resource string for that code, while a message that is already
 * set only gains a code suffix.
 */
package com.raldelor.android.pos.connect.framework;

import android.text.TextUtils;

import unnamed.AppManager;
import unnamed.R;
import unnamed.ResourceStrings;

public  class SocketResponse<T> extends SocketBaseResponse {

    public SocketHeader head = null;

    /**
     * Stays null until assigned; its type comes from the caller's type argument.
     */
    public T data = null;

    public void buildMessage(){
        if (TextUtils.isEmpty(message)) {
            // For code 3 this yields "(S3)"; it is built up front because most branches below
            // append it.
            String errCode = "(S"+code+")";
            switch (code) {
                // Codes 0, 2 and 6 take the bare resource text; every other branch, including the
                // default, appends errCode.
                case 0:
                    message = AppManager.getContext().getString(R.string.serr_success);
                    break;
                case 1:
                    message = AppManager.getContext().getString(R.string.serr_conn_faile)+errCode;
                    break;
                case 2:
                    message = AppManager.getContext().getString(R.string.serr_connect_time_out);
                    break;
                case 3:
                    message = AppManager.getContext().getString(R.string.serr_inner_excption)+errCode;
                    break;
                case 4:
                    message = AppManager.getContext().getString(R.string.serr_conn_excption)+errCode;
                    break;
                case 5:
                    message = AppManager.getContext().getString(R.string.serr_deserialize_fail)+errCode;
                    break;
                case 6:
                    message = AppManager.getContext().getString(R.string.serr_business_fail);
                    break;
                case 9:
                    message = AppManager.getContext().getString(R.string.serr_login_expired)+errCode;
                    break;
                case 10:
                    message = AppManager.getContext().getString(R.string.serr_connect_fail)+errCode;
                    break;
                case 11:
                    message = AppManager.getContext().getString(R.string.serr_order_duplicate)+errCode;
                    break;
                case 12:
                    message = AppManager.getContext().getString(R.string.serr_host_version_low)+errCode;
                    break;
                case 13:
                    // The name looked up here is passed as both format arguments of the
                    // version-too-low string.
                    String localApkName = ResourceStrings.getStringById(802);
                    message = AppManager.getContext().getString(R.string.serr_server_version_low,localApkName,localApkName)+errCode;
                    break;
                case 14:
                    message = AppManager.getContext().getString(R.string.serr_wrop_shop)+errCode;
                    break;
                case 15:
                    message = AppManager.getContext().getString(R.string.serr_shop_data_expired)+errCode;
                    break;
                case 16:
                    message = AppManager.getContext().getString(R.string.serr_order_token_expired)+errCode;
                    break;
                case 17:
                    message = AppManager.getContext().getString(R.string.serr_order_changed)+errCode;
                    break;
                case 19:
                    message = AppManager.getContext().getString(R.string.excp_conn_decry_fail)+errCode;
                    break;
                // Codes without their own case, such as 7, 8 or 18, land here and still show their
                // number, for example "(S18)".
                default:
                    message = AppManager.getContext().getString(R.string.serr_error_default)+errCode;
                    break;
            }
        } else if (!message.endsWith(")") && code != 0) {
            message = message + "(S" + code + ")";
        }
    }


}
