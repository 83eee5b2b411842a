/*
 * Part of the business-centre stand-in (see BizCenter): the activation of the shop that the centre
 * serves, the shop's hosts (stations) and their binding to devices, its staff's authorisation and
 * logout, and the cloud's connection test.
 *   HTTP  activate {shopId, deviceId}   activates the shop on this centre; the reply's data.datas is
 *         the shop's master data for posclientdb.sqlite (tbshop, tbhost, tbhostexternal: each station's
 *         USB scale setting, tbuser), data.newTimeTag its
 *         tag. Another shop while one is active: errno 1 "…已经绑定…"; the same shop from another
 *         device than the one that activated it (its host): errno 1 "…已经绑定主机…", so that device
 *         goes on as a deputy and looks for the host. The shop's manager (user
 *         "admin") gets a password that the centre prints to its log:
 *           staff admin password 123456
 *   socket AuthorityCheckRequest.submit(userId, password, cardNo), UserLogoutRequest.logout(userId).
 *   HTTP  sendPall {ID, Body}           the push-channel test (ConnectTestXmppRequest): kept, counted.
 *   socket HostBindRequest.bindHost(hostId, deviceId), loadHostStatus(all), checkBizCenter(),
 *         resetSyncTime(), HostUnbindRequest.unbindHost(hostId); a request whose header names another
 *         shop is refused with code 14.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HostHandlers {

    private HostHandlers() {
    }

    /** The stations a newly activated shop has: id and class (1 main, 2 deputy), as tbhost keeps them. */
    private static final String[][] STATIONS = {{"Main", "1"}, {"Cashier", "2"}, {"Waiter", "2"}};

    static final class Hosts {
        final Map<String, JSONObject> byId = new LinkedHashMap<>();
        final List<JSONObject> pushed = new ArrayList<>();
        final Map<String, JSONObject> staff = new LinkedHashMap<>();
        final Map<String, String> passwords = new LinkedHashMap<>();
        String activatedBy = "";
        String mainHostId = "";
    }

    static Hosts hosts(BizCenter center) {
        return center.state("hosts", Hosts::new);
    }

    public static void install(final BizCenter center) {
        center.onHttp("activate", call -> {
            String shopId = call.body.getString("shopId");
            String deviceId = call.body.getString("deviceId");
            if (shopId == null || shopId.trim().isEmpty()) {
                return result(1, "请输入门店ID", null);
            }
            Hosts hosts = hosts(center);
            if (!center.getShopId().isEmpty() && !center.getShopId().equals(shopId.trim())) {
                return result(1, "业务中心已经绑定门店 " + center.getShopId(), null);
            }
            if (!center.getShopId().isEmpty() && deviceId != null && !deviceId.equals(hosts.activatedBy)) {
                return result(1, "门店 " + center.getShopId() + " 已经绑定主机，本机作为副机", null);
            }
            if (center.getShopId().isEmpty()) {
                center.setShopId(shopId.trim());
                hosts.activatedBy = deviceId == null ? "" : deviceId;
                for (String[] station : STATIONS) {
                    JSONObject host = new JSONObject(true);
                    host.put("hostid", station[0]);
                    host.put("hostCls", Integer.parseInt(station[1]));
                    host.put("bind_status", 0);
                    host.put("bind_count", 0);
                    hosts.byId.put(station[0], host);
                }
                JSONObject admin = new JSONObject(true);
                admin.put("fsUserId", "admin");
                admin.put("fsStaffId", "admin");
                admin.put("fsUserName", "店长");
                admin.put("fsiccardcode", "");
                admin.put("fistatus", 1);
                String password = String.format(Locale.CHINA, "%06d", new java.util.Random().nextInt(1000000));
                hosts.staff.put("admin", admin);
                hosts.passwords.put("admin", password);
                center.log("shop " + shopId.trim() + " activated");
                center.log("staff admin password " + password);
            }
            JSONObject data = new JSONObject(true);
            data.put("shopId", center.getShopId());
            data.put("datas", masterData(center).toJSONString());
            data.put("newTimeTag", String.valueOf(System.currentTimeMillis()));
            return result(0, "", data);
        });

        center.onHttp("sendPall", call -> {
            String id = call.body.getString("ID");
            if (id == null || id.isEmpty()) {
                return result(1, "缺少消息ID", null);
            }
            JSONObject message = new JSONObject(true);
            message.put("ID", id);
            message.put("Body", call.body.getString("Body"));
            hosts(center).pushed.add(message);
            return result(0, "已发送第" + hosts(center).pushed.size() + "条消息", null);
        });

        center.on("HostBindRequest.bindHost", call -> {
            checkShop(center, call);
            String hostId = call.str(0);
            String deviceId = call.str(1);
            if (hostId == null || hostId.isEmpty() || deviceId == null || deviceId.isEmpty()) {
                throw new BizCenter.Refused(6, "缺少站点或设备");
            }
            Hosts hosts = hosts(center);
            JSONObject host = hosts.byId.get(hostId);
            if (host == null) {
                host = new JSONObject(true);
                host.put("hostid", hostId);
                host.put("hostCls", 2);
                host.put("bind_count", 0);
                hosts.byId.put(hostId, host);
            }
            if (host.getIntValue("bind_status") == 1 && !deviceId.equals(host.getString("device"))) {
                throw new BizCenter.Refused(6, "站点 " + hostId + " 已被其他设备绑定");
            }
            host.put("device", deviceId);
            host.put("bind_status", 1);
            host.put("bind_count", host.getIntValue("bind_count") + 1);
            host.put("bind_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            if (hosts.mainHostId.isEmpty()) {
                hosts.mainHostId = hostId;
            }
            center.log("host " + hostId + " bound to " + deviceId);
            JSONObject data = new JSONObject(true);
            data.put("hostId", hostId);
            data.put("deviceId", deviceId);
            data.put("shopId", center.getShopId());
            return data;
        });

        center.on("HostBindRequest.loadHostStatus", call -> {
            checkShop(center, call);
            boolean all = call.bool(0);
            JSONArray list = new JSONArray();
            for (JSONObject host : hosts(center).byId.values()) {
                if (all || host.getIntValue("bind_status") == 1) {
                    list.add(host);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("hostLists", list);
            data.put("biz_center_current_host_id", hosts(center).mainHostId);
            return data;
        });

        center.on("HostBindRequest.checkBizCenter", call -> {
            if (center.getShopId().isEmpty()) {
                throw new BizCenter.Refused(15, "业务中心还没有激活门店");
            }
            checkShop(center, call);
            JSONObject data = new JSONObject(true);
            data.put("shopId", center.getShopId());
            data.put("hostId", hosts(center).mainHostId);
            return data;
        });

        center.on("HostUnbindRequest.unbindHost", call -> {
            checkShop(center, call);
            JSONObject host = hosts(center).byId.get(call.str(0));
            if (host == null || host.getIntValue("bind_status") != 1) {
                throw new BizCenter.Refused(6, "站点 " + call.str(0) + " 没有绑定设备");
            }
            if (call.str(0).equals(hosts(center).mainHostId)) {
                throw new BizCenter.Refused(6, "不能解绑业务中心所在的主站点");
            }
            host.put("bind_status", 0);
            host.put("device", "");
            host.put("current_user_id", "");
            center.log("host " + call.str(0) + " unbound");
            return new JSONObject();
        });

        center.on("AuthorityCheckRequest.submit", call -> {
            checkShop(center, call);
            JSONObject user = hosts(center).staff.get(call.str(0));
            if (user == null) {
                throw new BizCenter.Refused(6, "没有这个员工");
            }
            String card = call.str(2);
            if (card != null && !card.isEmpty()) {
                if (!card.equals(user.getString("fsiccardcode"))) {
                    throw new BizCenter.Refused(6, "员工卡不符");
                }
            } else if (!String.valueOf(call.str(1)).equals(hosts(center).passwords.get(call.str(0)))) {
                throw new BizCenter.Refused(6, "密码错误");
            }
            JSONObject data = new JSONObject(true);
            data.put("fsUserId", user.getString("fsUserId"));
            data.put("fsUserName", user.getString("fsUserName"));
            return data;
        });

        center.on("UserLogoutRequest.logout", call -> {
            checkShop(center, call);
            for (JSONObject host : hosts(center).byId.values()) {
                if (call.str(0) != null && call.str(0).equals(host.getString("current_user_id"))) {
                    host.put("current_user_id", "");
                    center.log("staff " + call.str(0) + " logged out of " + host.getString("hostid"));
                    return new JSONObject();
                }
            }
            throw new BizCenter.Refused(6, "该员工没有登录");
        });

        center.on("HostBindRequest.resetSyncTime", call -> {
            checkShop(center, call);
            for (JSONObject host : hosts(center).byId.values()) {
                host.put("sync_flag", 0);
            }
            center.log("sync time reset");
            return new JSONObject();
        });
    }

    /** The staff member logged in with the session (the host's user_session), or "" when none is. */
    static String userOf(BizCenter center, String session) {
        for (JSONObject host : hosts(center).byId.values()) {
            if (session != null && session.equals(host.getString("user_session"))) {
                String userId = host.getString("current_user_id");
                return userId == null ? "" : userId;
            }
        }
        return "";
    }

    /** A request from a terminal of another shop than the one the centre serves is refused. */
    static void checkShop(BizCenter center, BizCenter.Call call) throws BizCenter.Refused {
        String shopId = call.shopId();
        if (!center.getShopId().isEmpty() && shopId != null && !shopId.isEmpty() && !shopId.equals(center.getShopId())) {
            throw new BizCenter.Refused(14, "门店不一致：业务中心服务门店 " + center.getShopId());
        }
    }

    /** The shop's master data for the terminal's posclientdb.sqlite. */
    static JSONObject masterData(BizCenter center) {
        JSONObject tables = new JSONObject(true);
        JSONObject shop = new JSONObject(true);
        shop.put("fsShopGUID", center.getShopId());
        shop.put("fsShopId", center.getShopId());
        shop.put("fiStatus", 1);
        tables.put("tbshop", new JSONArray(java.util.Collections.<Object>singletonList(shop)));
        JSONArray hostRows = new JSONArray();
        for (JSONObject host : hosts(center).byId.values()) {
            JSONObject row = new JSONObject(true);
            row.put("fsHostId", host.getString("hostid"));
            row.put("fiHostCls", host.getIntValue("hostCls"));
            row.put("fiStatus", 1);
            hostRows.add(row);
        }
        tables.put("tbhost", hostRows);
        // each station's outside-device setting: the USB scale (class 5), off ("1") until the station turns it on
        JSONArray externalRows = new JSONArray();
        for (JSONObject host : hosts(center).byId.values()) {
            JSONObject row = new JSONObject(true);
            row.put("fsHostId", host.getString("hostid"));
            row.put("fiCls", 5);
            row.put("fsParamValue", "1");
            externalRows.add(row);
        }
        tables.put("tbhostexternal", externalRows);
        tables.put("tbuser", new JSONArray(new ArrayList<Object>(hosts(center).staff.values())));
        return tables;
    }

    /** A cloud reply: BaseResponse {errno, errmsg} with its data. */
    private static JSONObject result(int errno, String errmsg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errno", errno);
        reply.put("errmsg", errmsg);
        reply.put("status", 0);
        reply.put("data", data);
        return reply;
    }
}
