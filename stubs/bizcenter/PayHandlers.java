/*
 * Part of the business-centre stand-in (see BizCenter): the POS cloud's record of which pay methods
 * (weixin, alipay) each shop has opened, read by program B's pay settings
 * (setting/getMsyShopPayStatus), and the pay-opening page that ActiveConfig.getPayOpenUrl() names
 * (h5/shop/payopen): GET shows what it asks for, POST {shopId, pay_type} opens that method for the
 * shop. A shop starts with neither opened. pay_status 0 is opened, 1 is not.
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
                JSONObject page = new JSONObject(true);
                page.put("title", "开通收款");
                page.put("fields", JSONArray.parseArray("[\"shopId\",\"pay_type\"]"));
                return page;
            }
            String shopId = form.getString("shopId");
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
            return ok(null);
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
