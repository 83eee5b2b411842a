/*
 * Part of the business-centre stand-in (see BizCenter): program C's business reports, computed at
 * each request from the orders the centre keeps (OrderHandlers' book: the PAID orders whose opening
 * date lies in the business dates asked) and the payments on them (OrderPayHandlers' till). A
 * payment voided or refunded, or an order reopened or refunded, is no longer counted. Every order
 * is an A bill: the B bills (billType 1) have none.
 *
 * Socket (service "ReportRequest", the terminal's unnamed.ReportRequest):
 *   loadReport(start, end, type, billType) → the report's data, {} when no order counts:
 *     report/sale      orderCount, personCount, total, discount, receivable, received,
 *                      payList [{payName, count, amount}] (cash less the change given),
 *                      clsList [{clsName, qty, amount}] (by the dishes' menu class)
 *     report/num, report/maxSaleQuantity, report/maxSalePrice
 *                      dishList [{name, qty, amount}] (by name; by quantity; by amount)
 *     report/void, report/gift   dishList [{name, qty, amount, user, reason}]
 *     report/discount  orderList [{orderId, tableName, total, discount}], discount
 *     report/checkByDay, report/reportTime   rowList [{label, count, amount}] (by date; by hour)
 *     report/reportDept  deptList [{deptName, qty, amount}]: the dishes by the department that makes
 *                      them, the make printer (isUseMake) of their menu class ("其他" when none)
 *     report/wechat    payList [{orderId, tableName, time, amount}], count, amount: the WeChat payments
 *     report/netorder  orderList [{orderId, mealNumber, time, amount}], orderCount, total: the orders
 *                      taken without a table (by meal number)
 *     report/wechatfastfood  as report/wechat, of the orders without a table
 *   printReport(start, end, shiftId, type, billType) → the report printed as text on the receipt
 *     printers (PrinterHandlers); a shift ("" or "all" for every one) keeps the orders of the
 *     cashiers on it (ShiftHandlers)
 *   loadShifts() → [{fsShiftId, fsShiftName}]
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.connect.business.print.PrinterItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReportHandlers {

    private ReportHandlers() {
    }

    /** The PAID orders opened on the dates (of the shift's cashiers when one is named). */
    static List<OrderHandlers.Order> orders(BizCenter center, String start, String end, int billType, String shiftId) {
        List<OrderHandlers.Order> list = new ArrayList<>();
        if (billType == 1) {
            return list;
        }
        ShiftHandlers.Shifts shifts = ShiftHandlers.shifts(center);
        for (OrderHandlers.Order o : OrderHandlers.book(center).list(OrderHandlers.Order.PAID)) {
            String date = o.createTime.length() >= 10 ? o.createTime.substring(0, 10) : o.createTime;
            if (date.compareTo(start) < 0 || date.compareTo(end) > 0) {
                continue;
            }
            if (shiftId != null && !shiftId.isEmpty() && !"all".equals(shiftId)) {
                JSONObject cashier = shifts.cashiers.get(o.staffId);
                if (cashier == null || !shiftId.equals(cashier.getString("shiftId"))) {
                    continue;
                }
            }
            list.add(o);
        }
        return list;
    }

    private static BigDecimal dec(JSONObject o, String key) {
        BigDecimal v = o == null ? null : o.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    private static JSONObject row(Map<String, JSONObject> rows, String key, String nameKey) {
        JSONObject row = rows.get(key);
        if (row == null) {
            row = new JSONObject(true);
            row.put(nameKey, key);
            row.put("count", 0);
            row.put("qty", BigDecimal.ZERO);
            row.put("amount", BigDecimal.ZERO);
            rows.put(key, row);
        }
        return row;
    }

    private static void add(JSONObject row, String key, BigDecimal v) {
        row.put(key, dec(row, key).add(v));
    }

    /** The report's data, empty when no order counts. */
    static JSONObject report(BizCenter center, String start, String end, String type, int billType, String shiftId) {
        List<OrderHandlers.Order> orders = orders(center, start, end, billType, shiftId);
        JSONObject data = new JSONObject(true);
        if (orders.isEmpty()) {
            return data;
        }
        switch (type) {
            case "report/sale":
                sale(center, orders, data);
                break;
            case "report/num":
            case "report/maxSaleQuantity":
            case "report/maxSalePrice":
                dishes(orders, type, data);
                break;
            case "report/void":
            case "report/gift":
                voidsOrGifts(orders, "report/void".equals(type), data);
                break;
            case "report/discount":
                discounts(orders, data);
                break;
            case "report/checkByDay":
            case "report/reportTime":
                byTime(orders, "report/checkByDay".equals(type) ? 10 : 13, data);
                break;
            case "report/reportDept":
                departments(center, orders, data);
                break;
            case "report/wechat":
            case "report/wechatfastfood":
                wechat(center, orders, "report/wechatfastfood".equals(type), data);
                break;
            case "report/netorder":
                withoutTable(orders, data);
                break;
            default:
                break;
        }
        return data;
    }

    private static void sale(BizCenter center, List<OrderHandlers.Order> orders, JSONObject data) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal receivable = BigDecimal.ZERO;
        BigDecimal received = BigDecimal.ZERO;
        int persons = 0;
        Map<String, JSONObject> pays = new LinkedHashMap<>();
        Map<String, JSONObject> classes = new LinkedHashMap<>();
        MenuHandlers.Menu menu = MenuHandlers.menu(center);
        OrderPayHandlers.Till till = OrderPayHandlers.till(center);
        for (OrderHandlers.Order o : orders) {
            total = total.add(o.total());
            discount = discount.add(o.discount());
            receivable = receivable.add(o.payable());
            persons += o.personNum();
            BigDecimal change = o.paid.subtract(o.payable()).max(BigDecimal.ZERO);
            for (JSONObject pay : till.of(o.id())) {
                if (pay.getBooleanValue("refunded")) {
                    continue;
                }
                JSONObject method = pay.getJSONObject("data");
                String name = method == null ? "" : method.getString("payName");
                BigDecimal amount = dec(pay, "payAmount");
                if (change.signum() > 0 && method != null && OrderPayHandlers.CASH.equals(method.getString("payTypeID"))) {
                    BigDecimal back = change.min(amount);
                    amount = amount.subtract(back);
                    change = change.subtract(back);
                }
                JSONObject row = row(pays, name, "payName");
                row.put("count", row.getIntValue("count") + 1);
                add(row, "amount", amount);
                received = received.add(amount);
            }
            for (int i = 0; i < o.dishes().size(); i++) {
                JSONObject item = o.dishes().getJSONObject(i);
                JSONObject biz = item.getJSONObject("menuBiz");
                MenuClsBean cls = menu.cls(String.valueOf(item.getString("categoryCode")));
                JSONObject row = row(classes, cls == null ? "其他" : cls.fsMenuClsName, "clsName");
                add(row, "qty", dec(biz, "buyNum").subtract(dec(biz, "voidNum")));
                add(row, "amount", dec(biz, "totalPrice"));
            }
        }
        data.put("orderCount", orders.size());
        data.put("personCount", persons);
        data.put("total", total);
        data.put("discount", discount);
        data.put("receivable", receivable);
        data.put("received", received);
        data.put("payList", new JSONArray(new ArrayList<Object>(pays.values())));
        data.put("clsList", new JSONArray(new ArrayList<Object>(classes.values())));
    }

    private static void dishes(List<OrderHandlers.Order> orders, String type, JSONObject data) {
        Map<String, JSONObject> dishes = new LinkedHashMap<>();
        for (OrderHandlers.Order o : orders) {
            for (int i = 0; i < o.dishes().size(); i++) {
                JSONObject item = o.dishes().getJSONObject(i);
                JSONObject biz = item.getJSONObject("menuBiz");
                BigDecimal qty = dec(biz, "buyNum").subtract(dec(biz, "voidNum"));
                if (qty.signum() <= 0) {
                    continue;
                }
                JSONObject row = row(dishes, item.getString("name"), "name");
                add(row, "qty", qty);
                add(row, "amount", dec(biz, "totalPrice"));
            }
        }
        List<JSONObject> rows = new ArrayList<>(dishes.values());
        if ("report/maxSaleQuantity".equals(type)) {
            rows.sort(Comparator.comparing((JSONObject r) -> dec(r, "qty")).reversed());
        } else if ("report/maxSalePrice".equals(type)) {
            rows.sort(Comparator.comparing((JSONObject r) -> dec(r, "amount")).reversed());
        } else {
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("name")));
        }
        if (!rows.isEmpty()) {
            data.put("dishList", new JSONArray(new ArrayList<Object>(rows)));
        }
    }

    private static void voidsOrGifts(List<OrderHandlers.Order> orders, boolean voids, JSONObject data) {
        JSONArray rows = new JSONArray();
        for (OrderHandlers.Order o : orders) {
            for (int i = 0; i < o.dishes().size(); i++) {
                JSONObject item = o.dishes().getJSONObject(i);
                JSONObject biz = item.getJSONObject("menuBiz");
                BigDecimal qty = dec(biz, voids ? "voidNum" : "giftNum");
                if (qty.signum() <= 0) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("name", item.getString("name"));
                row.put("qty", qty);
                row.put("amount", dec(item, "price").multiply(qty));
                row.put("user", biz.getString(voids ? "voidUserName" : "giftUserName"));
                row.put("reason", biz.getString(voids ? "voidReson" : "giftReason"));
                rows.add(row);
            }
        }
        if (!rows.isEmpty()) {
            data.put("dishList", rows);
        }
    }

    private static void discounts(List<OrderHandlers.Order> orders, JSONObject data) {
        JSONArray rows = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderHandlers.Order o : orders) {
            if (o.discount().signum() == 0) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("orderId", o.id());
            row.put("tableName", o.tableName());
            row.put("total", o.total());
            row.put("discount", o.discount());
            rows.add(row);
            sum = sum.add(o.discount());
        }
        if (!rows.isEmpty()) {
            data.put("orderList", rows);
            data.put("discount", sum);
        }
    }

    /** Rows by the first characters of the opening time: 10 the date, 13 the hour. */
    private static void byTime(List<OrderHandlers.Order> orders, int length, JSONObject data) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (OrderHandlers.Order o : orders) {
            String label = o.createTime.length() >= length ? o.createTime.substring(0, length) : o.createTime;
            JSONObject row = row(rows, length == 13 ? label + ":00" : label, "label");
            row.put("count", row.getIntValue("count") + 1);
            add(row, "amount", o.paid.min(o.payable()));
        }
        List<JSONObject> sorted = new ArrayList<>(rows.values());
        sorted.sort(Comparator.comparing((JSONObject r) -> r.getString("label")));
        data.put("rowList", new JSONArray(new ArrayList<Object>(sorted)));
    }

    /** The dishes by the make printer (department) of their menu class. */
    private static void departments(BizCenter center, List<OrderHandlers.Order> orders, JSONObject data) {
        Map<String, JSONObject> depts = new LinkedHashMap<>();
        for (OrderHandlers.Order o : orders) {
            for (int i = 0; i < o.dishes().size(); i++) {
                JSONObject item = o.dishes().getJSONObject(i);
                JSONObject biz = item.getJSONObject("menuBiz");
                BigDecimal qty = dec(biz, "buyNum").subtract(dec(biz, "voidNum"));
                if (qty.signum() <= 0) {
                    continue;
                }
                List<PrinterItem> makers = PrinterHandlers.makePrinters(center, item.getString("categoryCode"));
                JSONObject row = row(depts, makers.isEmpty() ? "其他" : makers.get(0).name, "deptName");
                add(row, "qty", qty);
                add(row, "amount", dec(biz, "totalPrice"));
            }
        }
        if (!depts.isEmpty()) {
            List<Object> rows = new ArrayList<>();
            for (JSONObject row : depts.values()) {
                row.remove("count");
                rows.add(row);
            }
            data.put("deptList", new JSONArray(rows));
        }
    }

    /** The WeChat payments (of the orders without a table only when fastFood). */
    private static void wechat(BizCenter center, List<OrderHandlers.Order> orders, boolean fastFood, JSONObject data) {
        OrderPayHandlers.Till till = OrderPayHandlers.till(center);
        JSONArray rows = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderHandlers.Order o : orders) {
            if (fastFood && !empty(o.tableId())) {
                continue;
            }
            for (JSONObject pay : till.of(o.id())) {
                JSONObject method = pay.getJSONObject("data");
                if (pay.getBooleanValue("refunded") || method == null
                        || !OrderPayHandlers.WECHAT.equals(method.getString("payTypeID"))) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("orderId", o.id());
                row.put("tableName", empty(o.tableName()) ? o.order.getString("mealNumber") : o.tableName());
                row.put("time", o.createTime);
                row.put("amount", dec(pay, "payAmount"));
                rows.add(row);
                sum = sum.add(dec(pay, "payAmount"));
            }
        }
        if (!rows.isEmpty()) {
            data.put("payList", rows);
            data.put("count", rows.size());
            data.put("amount", sum);
        }
    }

    /** The orders taken without a table. */
    private static void withoutTable(List<OrderHandlers.Order> orders, JSONObject data) {
        JSONArray rows = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderHandlers.Order o : orders) {
            if (!empty(o.tableId())) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("orderId", o.id());
            row.put("mealNumber", o.order.getString("mealNumber"));
            row.put("time", o.createTime);
            row.put("amount", o.paid.min(o.payable()));
            rows.add(row);
            sum = sum.add(o.paid.min(o.payable()));
        }
        if (!rows.isEmpty()) {
            data.put("orderList", rows);
            data.put("orderCount", rows.size());
            data.put("total", sum);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The report as the receipt printer's text: its scalar values, then each list's rows. */
    static String text(String title, String start, String end, String shiftName, JSONObject data) {
        StringBuilder text = new StringBuilder();
        text.append(title).append('\n');
        text.append("营业日期：").append(start.equals(end) ? start : start + "~~" + end).append('\n');
        if (!shiftName.isEmpty()) {
            text.append("班别：").append(shiftName).append('\n');
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (!(e.getValue() instanceof JSONArray)) {
                text.append(e.getKey()).append('：').append(e.getValue()).append('\n');
            }
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                text.append("--------\n");
                for (Object row : (JSONArray) e.getValue()) {
                    StringBuilder line = new StringBuilder();
                    for (Object v : ((JSONObject) row).values()) {
                        line.append(line.length() == 0 ? "" : "  ").append(v);
                    }
                    text.append(line).append('\n');
                }
            }
        }
        return text.toString();
    }

    public static void install(final BizCenter center) {
        String p = "ReportRequest.";
        center.on(p + "loadReport", call -> report(center, call.str(0), call.str(1), call.str(2), call.integer(3), ""));

        center.on(p + "printReport", call -> {
            String shiftId = call.str(2) == null ? "" : call.str(2);
            JSONObject data = report(center, call.str(0), call.str(1), call.str(3), call.integer(4), shiftId);
            if (data.isEmpty()) {
                throw new BizCenter.Refused(6, "没有可打印的报表数据");
            }
            JSONObject shift = ShiftHandlers.shifts(center).shifts.get(shiftId);
            String shiftName = "all".equals(shiftId) ? "全部班别" : shift == null ? "" : shift.getString("name");
            PrinterHandlers.printReceipt(center, text(call.str(3), call.str(0), call.str(1), shiftName, data));
            return new JSONObject();
        });

        center.on(p + "loadShifts", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject shift : ShiftHandlers.shifts(center).shifts.values()) {
                JSONObject row = new JSONObject(true);
                row.put("fsShiftId", shift.getString("id"));
                row.put("fsShiftName", shift.getString("name"));
                list.add(row);
            }
            return list;
        });
    }
}
