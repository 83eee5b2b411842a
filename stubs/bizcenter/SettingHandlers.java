/*
 * Part of the business-centre stand-in (see BizCenter): the shop's numbered settings that the
 * terminal's setting screens hand to the centre, and the centre's operation log that the log search
 * screen reads, standing in for the shop's business centre on another machine.
 *   socket SettingRequest.updateSettings(json)  keeps the settings of the JSON object (number → value)
 *          and logs it; anything but a JSON object is refused (code 6).
 *   socket LogSearchRequest.loadSearchParams()  → {tableNameList, hostIdlList, waiterNameList}: the
 *          tables (by name), hosts and waiters that occur in the log.
 *   socket LogSearchRequest.queryLogs(beforeLogTime, tableId, hostId, waiterName) → {logs}: up to PAGE
 *          entries, newest first, older than beforeLogTime ("" from the newest), filtered by the
 *          non-empty conditions.
 * record(center, call, sellNo, tableId, content) adds an entry to the log, with the host and the
 * waiter of the call's session; other areas' handlers may log their operations through it.
 */
package bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingHandlers {

    static final int PAGE = 20;

    private SettingHandlers() {
    }

    /** The shop's numbered settings as the centre keeps them. */
    public static Map<String, String> settings(BizCenter center) {
        return center.state("settings.values", LinkedHashMap::new);
    }

    /** The centre's operation log, oldest first. */
    static List<JSONObject> log(BizCenter center) {
        return center.state("settings.log", ArrayList::new);
    }

    public static void record(BizCenter center, BizCenter.Call call, String sellNo, String tableId, String content) {
        String hostId = "";
        String waiterName = "";
        HostHandlers.Hosts hosts = HostHandlers.hosts(center);
        for (JSONObject host : hosts.byId.values()) {
            if (call.session() != null && !call.session().isEmpty() && call.session().equals(host.getString("user_session"))) {
                hostId = host.getString("hostid");
                JSONObject user = hosts.staff.get(host.getString("current_user_id"));
                waiterName = user == null ? "" : user.getString("fsUserName");
            }
        }
        JSONObject entry = new JSONObject(true);
        entry.put("logTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        entry.put("hostId", hostId);
        entry.put("waiterName", waiterName);
        entry.put("sellNo", sellNo == null ? "" : sellNo);
        entry.put("tableId", tableId == null ? "" : tableId);
        entry.put("content", content);
        List<JSONObject> log = log(center);
        synchronized (log) {
            log.add(entry);
        }
    }

    public static void install(final BizCenter center) {
        center.on("SettingRequest.updateSettings", call -> {
            HostHandlers.checkShop(center, call);
            Object parsed;
            try {
                parsed = JSON.parse(call.str(0));
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (!(parsed instanceof JSONObject)) {
                throw new BizCenter.Refused(6, "设置格式不对");
            }
            Map<String, String> settings = settings(center);
            for (Map.Entry<String, Object> setting : ((JSONObject) parsed).entrySet()) {
                settings.put(setting.getKey(), String.valueOf(setting.getValue()));
            }
            record(center, call, "", "", "修改设置 " + call.str(0));
            return new JSONObject();
        });

        center.on("LogSearchRequest.loadSearchParams", call -> {
            HostHandlers.checkShop(center, call);
            Set<String> tables = new LinkedHashSet<>();
            Set<String> hosts = new LinkedHashSet<>();
            Set<String> waiters = new LinkedHashSet<>();
            List<JSONObject> log = log(center);
            synchronized (log) {
                for (JSONObject entry : log) {
                    if (!entry.getString("tableId").isEmpty()) {
                        tables.add(tableName(center, entry.getString("tableId")));
                    }
                    if (!entry.getString("hostId").isEmpty()) {
                        hosts.add(entry.getString("hostId"));
                    }
                    if (!entry.getString("waiterName").isEmpty()) {
                        waiters.add(entry.getString("waiterName"));
                    }
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("tableNameList", new ArrayList<>(tables));
            data.put("hostIdlList", new ArrayList<>(hosts));
            data.put("waiterNameList", new ArrayList<>(waiters));
            return data;
        });

        center.on("LogSearchRequest.queryLogs", call -> {
            HostHandlers.checkShop(center, call);
            String before = call.str(0);
            List<JSONObject> page = new ArrayList<>();
            List<JSONObject> log = log(center);
            synchronized (log) {
                for (int i = log.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                    JSONObject entry = log.get(i);
                    if ((isEmpty(before) || entry.getString("logTime").compareTo(before) < 0)
                            && matches(entry, "tableId", call.str(1))
                            && matches(entry, "hostId", call.str(2))
                            && matches(entry, "waiterName", call.str(3))) {
                        page.add(entry);
                    }
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("logs", page);
            return data;
        });
    }

    private static String tableName(BizCenter center, String tableId) {
        for (JSONObject table : TableHandlers.room(center).tables) {
            if (tableId.equals(table.getString("fsmtableid"))) {
                return table.getString("fsmtablename");
            }
        }
        return tableId;
    }

    private static boolean matches(JSONObject entry, String field, String wanted) {
        return isEmpty(wanted) || wanted.equals(entry.getString(field));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
