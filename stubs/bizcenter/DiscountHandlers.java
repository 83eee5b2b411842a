/*
 * Part of the business-centre stand-in (see BizCenter): the discounts the shop's back office set up,
 * which the terminal syncs into its local store (table tbdiscount, pos.db.business.DiscountDBModel)
 * and offers on the ordering page's 折扣 screen. fiDiscountRate is the part taken off, out of 100
 * (10 = 10% off); ficouponid 1 marks a coupon. A discount put on dishes comes back on the order
 * (MenuItem.menuBiz.selectDiscount) and the order store (OrderHandlers) recalculates its totals.
 *   tables(center)  {"tbdiscount": [rows]} for the sync (LoginHandlers' SyncRequest)
 *   add(center, id, name, rate)  the back office adds a discount
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DiscountHandlers {

    private DiscountHandlers() {
    }

    /** The shop's discounts by id; the shop starts with 9折 and 8折. */
    static Map<String, JSONObject> discounts(BizCenter center) {
        return center.state("discounts", () -> {
            Map<String, JSONObject> rows = new LinkedHashMap<>();
            rows.put("1001", row("1001", "9折", 10));
            rows.put("1002", row("1002", "8折", 20));
            return rows;
        });
    }

    public static synchronized void add(BizCenter center, String id, String name, int rate) {
        discounts(center).put(id, row(id, name, rate));
    }

    /** The discounts as the terminal's table tbdiscount. */
    public static synchronized JSONObject tables(BizCenter center) {
        JSONObject tables = new JSONObject(true);
        tables.put("tbdiscount", new JSONArray(new java.util.ArrayList<Object>(discounts(center).values())));
        return tables;
    }

    private static JSONObject row(String id, String name, int rate) {
        JSONObject row = new JSONObject(true);
        row.put("fsDiscountId", id);
        row.put("fsDiscountName", name);
        row.put("fiDiscountRate", rate);
        row.put("fdddv", 0);
        row.put("fiIsVIPUse", 0);
        row.put("fiVIPId", 0);
        row.put("ficouponid", 0);
        row.put("fsStartDate", "");
        row.put("fsEndDate", "");
        return row;
    }

    public static void install(BizCenter center) {
        // 折扣随同步下发（tables），无单独的请求
    }
}
