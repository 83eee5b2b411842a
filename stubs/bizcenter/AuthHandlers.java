/*
 * Part of the business-centre stand-in (see BizCenter): the staff's rights, which the terminal's
 * operator authorisation (unnamed.AuthManager) asks about before an action.
 *   socket AuthorityCheckRequest.check(userId, funCode, type, items)  whether the staff member holds
 *          the right to the action (funCode: a function code such as "vGiftAuth", a discount's id, a
 *          report's code with type "report"): {authorized, title, users, reasons}. When not, users
 *          are the staff members who hold it (fsUserId, fsUserName, fsiccardcode) and may authorise
 *          it; reasons are those the shop set for the action ([] asks none), title its name.
 *          (AuthorityCheckRequest.submit, the password or card check, is HostHandlers'.)
 * The shop's manager ("admin", made at activation) holds every right. The shop's back office adds
 * other staff with their rights: addStaff(center, id, name, password, card, rights…); they are
 * then in the data that the terminal syncs (tbuser) and can log in and authorise.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AuthHandlers {

    private AuthHandlers() {
    }

    /** The reasons the shop set for an action, by function code; a discount (any other code) takes DISCOUNT's. */
    private static final Map<String, List<String>> REASONS = new HashMap<>();
    private static final Map<String, String> TITLES = new HashMap<>();
    private static final String DISCOUNT = "";

    static {
        REASONS.put("vGiftAuth", Arrays.asList("老顾客赠送", "菜品上错", "等待时间过长"));
        TITLES.put("vGiftAuth", "赠送");
        REASONS.put("vBackAuth", Arrays.asList("客人不要了", "菜品质量问题", "点错菜"));
        TITLES.put("vBackAuth", "退菜");
        REASONS.put(DISCOUNT, Arrays.asList("老顾客", "店长朋友", "活动优惠"));
        TITLES.put(DISCOUNT, "折扣");
    }

    /** Each staff member's rights (the manager is not in it: he holds all). */
    static Map<String, Set<String>> rights(BizCenter center) {
        return center.state("rights", HashMap::new);
    }

    /** The shop's back office adds a staff member with a password, a staff card ("" none) and rights. */
    public static void addStaff(BizCenter center, String id, String name, String password, String card, String... rights) {
        HostHandlers.Hosts hosts = HostHandlers.hosts(center);
        JSONObject user = new JSONObject(true);
        user.put("fsUserId", id);
        user.put("fsStaffId", id);
        user.put("fsUserName", name);
        user.put("fsiccardcode", card);
        user.put("fistatus", 1);
        hosts.staff.put(id, user);
        hosts.passwords.put(id, password);
        rights(center).put(id, new HashSet<>(Arrays.asList(rights)));
        center.log("staff " + id + " added");
    }

    static boolean holds(BizCenter center, String userId, String right) {
        if ("admin".equals(userId)) {
            return HostHandlers.hosts(center).staff.containsKey(userId);
        }
        Set<String> held = rights(center).get(userId);
        return held != null && held.contains(right);
    }

    public static void install(final BizCenter center) {
        center.on("AuthorityCheckRequest.check", call -> {
            HostHandlers.checkShop(center, call);
            String funCode = call.str(1);
            if (funCode == null || funCode.isEmpty()) {
                throw new BizCenter.Refused(6, "缺少权限代码");
            }
            String type = call.str(2);
            String right = type == null || type.isEmpty() ? funCode : type + ":" + funCode;
            String kind = funCode.startsWith("v") || funCode.startsWith("bn") || !(type == null || type.isEmpty())
                    ? funCode : DISCOUNT;
            JSONObject data = new JSONObject(true);
            data.put("authorized", holds(center, call.str(0), right));
            data.put("title", TITLES.containsKey(kind) ? TITLES.get(kind) : "");
            JSONArray users = new JSONArray();
            for (JSONObject user : HostHandlers.hosts(center).staff.values()) {
                if (holds(center, user.getString("fsUserId"), right)) {
                    JSONObject row = new JSONObject(true);
                    row.put("fsUserId", user.getString("fsUserId"));
                    row.put("fsUserName", user.getString("fsUserName"));
                    row.put("fsiccardcode", user.getString("fsiccardcode"));
                    users.add(row);
                }
            }
            data.put("users", users);
            data.put("reasons", REASONS.containsKey(kind) ? REASONS.get(kind) : Collections.<String>emptyList());
            return data;
        });
    }
}
