/*
 * Part of the business-centre stand-in (see BizCenter): C's login on a host and the sync of the
 * shop's data that the login side asks for.
 *   socket UserLoginRequest.login(userId, password, hostId)  logs the staff member (HostHandlers'
 *          staff, with the password that the activation printed) in on the host: the host's
 *          current_user_id and biz_status are set, a new session is given; an unknown member, a
 *          wrong password or an unknown host is refused (code 6). The reply: fsUserId, fsUserName,
 *          session, businessDate (ShiftHandlers' business date) and the shift it is put on (shiftId).
 *   socket SyncRequest.request("biz/loadDataFromCenter", param)  the shop's data (and its menu) as it stands
 *          (tbshop, tbhost, tbuser, as the activation gives it) and a new time tag; another
 *          address is refused (code 3).
 */
package bizcenter;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public final class LoginHandlers {

    private LoginHandlers() {
    }

    public static void install(final BizCenter center) {
        center.on("UserLoginRequest.login", call -> {
            HostHandlers.checkShop(center, call);
            HostHandlers.Hosts hosts = HostHandlers.hosts(center);
            String userId = call.str(0);
            JSONObject user = userId == null ? null : hosts.staff.get(userId);
            if (user == null) {
                throw new BizCenter.Refused(6, "没有这个员工");
            }
            if (!String.valueOf(call.str(1)).equals(hosts.passwords.get(userId))) {
                throw new BizCenter.Refused(6, "密码错误");
            }
            JSONObject host = call.str(2) == null ? null : hosts.byId.get(call.str(2));
            if (host == null) {
                throw new BizCenter.Refused(6, "站点 " + call.str(2) + " 不存在");
            }
            host.put("current_user_id", userId);
            host.put("biz_status", 1);
            center.log("staff " + userId + " logged in on " + host.getString("hostid"));
            JSONObject data = new JSONObject(true);
            data.put("fsUserId", userId);
            data.put("fsUserName", user.getString("fsUserName"));
            data.put("session", UUID.randomUUID().toString());
            data.put("businessDate", ShiftHandlers.shifts(center).businessDate);
            data.put("shiftId", ShiftHandlers.onLogin(center, host, userId, user.getString("fsUserName"), data.getString("session")));
            return data;
        });

        center.on("SyncRequest.request", call -> {
            if (!"biz/loadDataFromCenter".equals(call.str(0))) {
                throw new BizCenter.Refused(3, "未知请求 " + call.str(0));
            }
            HostHandlers.checkShop(center, call);
            JSONObject datas = HostHandlers.masterData(center);
            datas.putAll(DishHandlers.menuTables(center));
            datas.putAll(DiscountHandlers.tables(center));
            JSONObject data = new JSONObject(true);
            data.put("datas", datas.toJSONString());
            data.put("newTimeTag", String.valueOf(System.currentTimeMillis()));
            return data;
        });
    }
}
