/*
 * Part of the business-centre stand-in (see BizCenter): what the POS cloud tells a terminal that
 * looks for its shop's station (business centre) while it binds to the shop's host.
 *   HTTP  station/query {shopId}   {errno 0, stationIp}: the address the centre listens on, for the
 *         shop it serves; another shop, or none activated yet: errno 1.
 */
package bizcenter;

import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;

public final class ActivationHandlers {

    private ActivationHandlers() {
    }

    public static void install(final BizCenter center) {
        center.onHttp("station/query", call -> {
            String shopId = call.body.getString("shopId");
            JSONObject reply = new JSONObject(true);
            reply.put("status", 0);
            if (center.getShopId().isEmpty() || !center.getShopId().equals(shopId)) {
                reply.put("errno", 1);
                reply.put("errmsg", "门店[" + shopId + "]没有站点");
            } else {
                reply.put("errno", 0);
                reply.put("errmsg", "");
                reply.put("stationIp", InetAddress.getLoopbackAddress().getHostAddress());
            }
            return reply;
        });
    }
}
