/*
 * Forwards payment actions from the page to the app's ResourceListener, obtained from the bridge.
 * Each action first checks its parameters and answers code 102 when they are missing. It then
 * checks that a listener exists and answers code 101 when it does not. Only after both checks does
 * it hand the payment data and a PayCallback to the listener. The anonymous PayCallback instances
 * override nothing, and no reply is sent from this class on the path where the listener is called.
 */
package cn.raldelor.hybrid.api.controller.pay;

import android.text.TextUtils;

import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

import unnamed.EmptyUtils;
import unnamed.HybridPage;
import unnamed.PayCallback;
import unnamed.ResourceListener;

public class PayController extends Controller<HybridPage> {

    @ActionKey("call_wx_pay")
    public void callWxPay() {
        // The WeChat action sends the raw params object as is, with no typed parsing. It only
        // checks that the object is not empty.
        if (EmptyUtils.isEmpty(getParams())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("缺少支付参数").send();
        } else {
            ResourceListener listener = getContainer().getBridge().getResourceListener(getActivity());
            if (listener == null) {
                Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("native没有实现此方法").send();
            } else {
                listener.callWxPay(getParams(), new PayCallback() {
                });
            }
        }
    }

    @ActionKey("call_ali_pay")
    public void callAliPay() {
        CallAlipayParams params = getParams(CallAlipayParams.class);
        // A failed parse (null) and an empty payStr get the same code 102 reply.
        if (params == null || TextUtils.isEmpty(params.getPayStr())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("缺少支付参数").send();
        } else {
            ResourceListener listener = getContainer().getBridge().getResourceListener(getActivity());
            if (listener == null) {
                Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("native没有实现此方法").send();
            } else {
                listener.callAliPay(params.getPayStr(), true, new PayCallback() {
                });
            }
        }
    }

    @ActionKey("call_wx_pay_entrust")
    public void callWxPayEntrust() {
        CallWxPayEntrustParams params = getParams(CallWxPayEntrustParams.class);
        // Unlike the other actions, a parse failure and an empty entrust string get different
        // messages, though both use code 102.
        if (params == null) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("参数解析失败").send();
        } else if (TextUtils.isEmpty(params.getEntrustStr())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("缺少签约参数").send();
        } else {
            ResourceListener listener = getContainer().getBridge().getResourceListener(getActivity());
            if (listener == null) {
                Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("native没有实现此方法").send();
            } else {
                listener.callWxPayEntrust(params.getEntrustStr(), new PayCallback() {

                });
            }
        }
    }

}
