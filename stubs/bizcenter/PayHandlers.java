/*
 * Part of the business-centre stand-in (see BizCenter): the POS cloud's record of which pay methods
 * (weixin, alipay) each shop has opened, read by program B's pay settings
 * (setting/getMsyShopPayStatus) and by the payments (CashHandlers.scanPay), and the pay-opening page
 * that ActiveConfig.getPayOpenUrl() names (h5/shop/payopen): GET gives its HTML form (see H5Pages),
 * whose script puts the user's token from the page's bridge in it; POST {token or shopId, pay_type}
 * opens that method for the token's shop. A shop starts with neither opened. pay_status 0 is
 * opened, 1 is not.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PayHandlers {

    static final String[] PAY_TYPES = {"weixin", "alipay"};

    private PayHandlers() {
    }

    /** The opened pay methods of each shop. */
    private static Map<String, Set<String>> opened(BizCenter center) {
        return center.state("payOpened", HashMap::new);
    }

    /** Whether the shop has opened that pay method (weixin, alipay). */
    static boolean isOpened(BizCenter center, String shopId, String payType) {
        Set<String> open = opened(center).get(shopId == null ? "" : shopId.trim());
        return open != null && open.contains(payType);
    }

    public static void install(final BizCenter center) {
        center.onHttp("setting/getMsyShopPayStatus", call -> {
            String shopId = call.body.getString("shopId");
            if (shopId == null || shopId.trim().isEmpty()) {
                throw new BizCenter.Refused(1, "缺少门店ID");
            }
            Set<String> open = opened(center).getOrDefault(shopId.trim(), new HashSet<String>());
            JSONArray data = new JSONArray();
            for (String type : PAY_TYPES) {
                JSONObject status = new JSONObject(true);
                status.put("pay_type", type);
                status.put("pay_status", open.contains(type) ? 0 : 1);
                data.add(status);
            }
            return ok(data);
        });
        center.onHttp("h5/shop/payopen", call -> {
            JSONObject form = new JSONObject();
            form.putAll(call.query);
            form.putAll(call.body);
            String type = form.getString("pay_type");
            if (type == null) {
                return H5Pages.form("开通收款", H5Pages.hidden("token", "")
                        + H5Pages.select("收款方式", "pay_type", "weixin", "微信", "alipay", "支付宝"), "开通",
                        "  callNative('h5_authorization', 'get_user_token', {}, function (reply) {\n"
                        + "    if (reply.data) { document.forms[0].token.value = reply.data.token; }\n  });\n");
            }
            String shopId = form.getString("token") == null ? form.getString("shopId")
                    : CashierHandlers.shopOfToken(center, form.getString("token"));
            if (shopId == null || shopId.trim().isEmpty()) {
                throw new BizCenter.Refused(1, "缺少门店ID");
            }
            boolean known = false;
            for (String payType : PAY_TYPES) {
                known |= payType.equals(type);
            }
            if (!known) {
                throw new BizCenter.Refused(1, "不支持的收款方式：" + type);
            }
            opened(center).computeIfAbsent(shopId.trim(), k -> new HashSet<String>()).add(type);
            center.log("pay " + type + " opened for shop " + shopId.trim());
            return call.form ? H5Pages.done("开通收款", ("weixin".equals(type) ? "微信" : "支付宝") + "收款已开通。") : ok(null);
        });
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errno", 0);
        reply.put("errmsg", "");
        reply.put("data", data);
        return reply;
    }
}
