/*
 * Part of the business-centre stand-in (see BizCenter): the shop's shifts (班别) and the cashiers'
 * handovers of the business date, for program C's shift page (business.shift.ShiftRequest).
 *
 * The shop has two shifts, 早班 (id 1) and 晚班 (id 2). A staff login on a host (LoginHandlers) puts
 * the member on the first shift that is not closed (onLogin: the reply's shiftId, the host's shiftid)
 * and makes them a cashier of the business date. What a cashier collected is what was paid on the
 * orders they opened, net of the change (OrderHandlers' book, the PAID ones of the date).
 *
 * Socket (service "ShiftRequest"):
 *   loadUnShiftList(date) → [UnShiftModel]: waiterid, waiterName, shiftName, totalAmount, locked
 *   printShiftReport(waiterId, date) → prints the cashier's handover receipt (PrinterHandlers)
 *   doShift(waiterId, date) → the cashier has handed over (locked 1)
 *   closeShop(date) → the day is closed: refused while a cashier has not handed over or a deputy
 *         station still does business; the reply's businessDate is the next day
 *   loadShifts() → [DataModel]: id, name, status ("1" closed)
 *   closeShift(shiftId, force) → {stationList}: the other stations logged in on the shift; when
 *         there are none, or force, they are logged out and the shift is closed
 *   enableShift(shiftId) → the closed shift is open again
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ShiftHandlers {

    /** The shifts and the cashiers of the business date. */
    public static final class Shifts {
        /** id → {id, name, status}. */
        public final Map<String, JSONObject> shifts = new LinkedHashMap<>();
        /** userId → {waiterid, waiterName, shiftId, locked}. */
        public final Map<String, JSONObject> cashiers = new LinkedHashMap<>();
        public String businessDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

        Shifts() {
            add("1", "早班");
            add("2", "晚班");
        }

        private void add(String id, String name) {
            JSONObject shift = new JSONObject(true);
            shift.put("id", id);
            shift.put("name", name);
            shift.put("status", "0");
            shifts.put(id, shift);
        }

        JSONObject shift(String id) throws BizCenter.Refused {
            JSONObject shift = id == null ? null : shifts.get(id);
            if (shift == null) {
                throw new BizCenter.Refused(6, "班别不存在");
            }
            return shift;
        }

        JSONObject cashier(String userId) throws BizCenter.Refused {
            JSONObject cashier = userId == null ? null : cashiers.get(userId);
            if (cashier == null) {
                throw new BizCenter.Refused(6, "收银员不存在");
            }
            return cashier;
        }
    }

    private ShiftHandlers() {
    }

    public static Shifts shifts(BizCenter center) {
        return center.state("shifts", Shifts::new);
    }

    /**
     * A staff member logged in on the host with the session: puts them on the first open shift and
     * among the cashiers of the business date. Returns the shift's id ("" when every shift is closed).
     */
    public static String onLogin(BizCenter center, JSONObject host, String userId, String userName, String session) {
        Shifts state = shifts(center);
        String shiftId = "";
        for (JSONObject shift : state.shifts.values()) {
            if (!"1".equals(shift.getString("status"))) {
                shiftId = shift.getString("id");
                break;
            }
        }
        host.put("shiftid", shiftId);
        host.put("user_session", session);
        JSONObject cashier = state.cashiers.get(userId);
        if (cashier == null) {
            cashier = new JSONObject(true);
            cashier.put("waiterid", userId);
            cashier.put("waiterName", userName);
            cashier.put("locked", 0);
            state.cashiers.put(userId, cashier);
        }
        cashier.put("shiftId", shiftId);
        return shiftId;
    }

    /** What the cashier collected on the business date: the PAID orders they opened. */
    static BigDecimal collected(BizCenter center, String userId, String date) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderHandlers.Order o : OrderHandlers.book(center).list(OrderHandlers.Order.PAID)) {
            if (userId.equals(o.staffId) && o.createTime.startsWith(date)) {
                sum = sum.add(o.paid.min(o.payable()));
            }
        }
        return sum;
    }

    static int orderCount(BizCenter center, String userId, String date) {
        int count = 0;
        for (OrderHandlers.Order o : OrderHandlers.book(center).list(OrderHandlers.Order.PAID)) {
            if (userId.equals(o.staffId) && o.createTime.startsWith(date)) {
                count++;
            }
        }
        return count;
    }

    private static String shiftName(Shifts state, JSONObject cashier) {
        JSONObject shift = state.shifts.get(cashier.getString("shiftId"));
        return shift == null ? "" : shift.getString("name");
    }

    public static void install(final BizCenter center) {
        String p = "ShiftRequest.";
        center.on(p + "loadUnShiftList", call -> {
            Shifts state = shifts(center);
            String date = call.str(0) == null || call.str(0).isEmpty() ? state.businessDate : call.str(0);
            JSONArray list = new JSONArray();
            for (JSONObject cashier : state.cashiers.values()) {
                JSONObject row = new JSONObject(true);
                row.put("waiterid", cashier.getString("waiterid"));
                row.put("waiterName", cashier.getString("waiterName"));
                row.put("shiftName", shiftName(state, cashier));
                row.put("totalAmount", collected(center, cashier.getString("waiterid"), date).toPlainString());
                row.put("locked", cashier.getIntValue("locked"));
                list.add(row);
            }
            return list;
        });

        center.on(p + "printShiftReport", call -> {
            Shifts state = shifts(center);
            JSONObject cashier = state.cashier(call.str(0));
            String date = call.str(1) == null || call.str(1).isEmpty() ? state.businessDate : call.str(1);
            String userId = cashier.getString("waiterid");
            StringBuilder text = new StringBuilder();
            text.append("交接班报表\n");
            text.append("营业日期：").append(date).append('\n');
            text.append("收银员：").append(cashier.getString("waiterName")).append('\n');
            text.append("班别：").append(shiftName(state, cashier)).append('\n');
            text.append("结账单数：").append(orderCount(center, userId, date)).append('\n');
            text.append("收款合计：").append(collected(center, userId, date).toPlainString()).append('\n');
            text.append("状态：").append(cashier.getIntValue("locked") == 1 ? "已交班" : "未交班").append('\n');
            PrinterHandlers.printReceipt(center, text.toString());
            return new JSONObject();
        });

        center.on(p + "doShift", call -> {
            JSONObject cashier = shifts(center).cashier(call.str(0));
            if (cashier.getIntValue("locked") == 1) {
                throw new BizCenter.Refused(6, "收银员[" + cashier.getString("waiterName") + "]已交班");
            }
            cashier.put("locked", 1);
            center.log("cashier " + cashier.getString("waiterid") + " handed over");
            return new JSONObject();
        });

        center.on(p + "closeShop", call -> {
            Shifts state = shifts(center);
            for (JSONObject cashier : state.cashiers.values()) {
                if (cashier.getIntValue("locked") == 0) {
                    throw new BizCenter.Refused(6, "收银员[" + cashier.getString("waiterName") + "]尚未交班。");
                }
            }
            for (JSONObject host : HostHandlers.hosts(center).byId.values()) {
                if (host.getIntValue("hostCls") == 2 && !empty(host.getString("current_user_id"))) {
                    throw new BizCenter.Refused(6, "从属站点[" + host.getString("hostid") + "]尚未关账");
                }
            }
            Calendar next = Calendar.getInstance(Locale.CHINA);
            try {
                next.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(state.businessDate));
            } catch (java.text.ParseException e) {
                throw new BizCenter.Refused(3, "营业日期有误：" + state.businessDate);
            }
            next.add(Calendar.DAY_OF_MONTH, 1);
            center.log("business date " + state.businessDate + " closed");
            state.businessDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(next.getTime());
            state.cashiers.clear();
            for (JSONObject shift : state.shifts.values()) {
                shift.put("status", "0");
            }
            JSONObject data = new JSONObject(true);
            data.put("businessDate", state.businessDate);
            return data;
        });

        center.on(p + "loadShifts", call -> new JSONArray(new java.util.ArrayList<Object>(shifts(center).shifts.values())));

        center.on(p + "closeShift", call -> {
            JSONObject shift = shifts(center).shift(call.str(0));
            if ("1".equals(shift.getString("status"))) {
                throw new BizCenter.Refused(6, "班别[" + shift.getString("name") + "]已关账");
            }
            String session = call.session();
            JSONArray stations = new JSONArray();
            for (JSONObject host : HostHandlers.hosts(center).byId.values()) {
                if (shift.getString("id").equals(host.getString("shiftid"))
                        && !empty(host.getString("current_user_id"))
                        && !String.valueOf(session).equals(host.getString("user_session"))) {
                    stations.add(host.getString("hostid"));
                }
            }
            JSONObject data = new JSONObject(true);
            if (!stations.isEmpty() && !call.bool(1)) {
                data.put("stationList", stations);
                return data;
            }
            for (JSONObject host : HostHandlers.hosts(center).byId.values()) {
                if (shift.getString("id").equals(host.getString("shiftid"))) {
                    host.put("current_user_id", "");
                    host.put("shiftid", "");
                }
            }
            shift.put("status", "1");
            center.log("shift " + shift.getString("name") + " closed");
            data.put("stationList", new JSONArray());
            return data;
        });

        center.on(p + "enableShift", call -> {
            JSONObject shift = shifts(center).shift(call.str(0));
            if (!"1".equals(shift.getString("status"))) {
                throw new BizCenter.Refused(6, "班别[" + shift.getString("name") + "]未关账");
            }
            shift.put("status", "0");
            return new JSONObject();
        });
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
