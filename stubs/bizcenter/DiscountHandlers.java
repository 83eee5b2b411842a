/*
 * Part of the business-centre stand-in (see BizCenter): the discounts the shop's back office set up,
 * which the terminal syncs into its local store (table tbdiscount, pos.db.business.DiscountDBModel)
 * and offers on the ordering page's 折扣 screen. fiDiscountRate is the part taken off, out of 100
 * (10 = 10% off); ficouponid 1 marks a coupon. A discount put on dishes comes back on the order
 * (MenuItem.menuBiz.selectDiscount) and the order store (OrderHandlers) recalculates its totals.
 *   tables(center)  {"tbdiscount": [rows]} for the sync (LoginHandlers' SyncRequest)
 *   add(center, id, name, rate)  the back office adds a discount
 *   addAmount(center, name, amount)  the back office's discount of a fixed amount (id 99999, fdddv)
 * Socket (service "OrderRequest", the terminal's unnamed.DiscountOrderApi.applyDiscount, the single dish's
 * discount dialog):
 *   applyDiscount(tableId, orderId, [uniq], memberPrice, vipPrice, gift, discountId, reason) → OrderCache:
 *     on each dish line, with the program's own MenuItem rules: gift (doGift, which drops discount and
 *     member price) or not (disGift of a gifted line); member price on or off; the discount discountId
 *     ("" none) put on the line (giveDiscount), refused when the shop has no such discount, the dish may
 *     not be discounted, or a fixed amount is more than the dish; the order recalculated and kept.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DiscountHandlers {

    /** The discount of a fixed amount (fdddv) rather than a rate. */
    static final String AMOUNT_ID = "99999";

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

    public static synchronized void addAmount(BizCenter center, String name, BigDecimal amount) {
        JSONObject row = row(AMOUNT_ID, name, 0);
        row.put("fdddv", amount);
        discounts(center).put(AMOUNT_ID, row);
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

    /** The staff member logged in with the call's session (id, name), or empty. */
    static String[] operator(BizCenter center, BizCenter.Call call) {
        HostHandlers.Hosts hosts = HostHandlers.hosts(center);
        for (JSONObject host : hosts.byId.values()) {
            if (call.session() != null && call.session().equals(host.getString("user_session"))) {
                JSONObject user = hosts.staff.get(host.getString("current_user_id"));
                if (user != null) {
                    return new String[]{user.getString("fsUserId"), user.getString("fsUserName")};
                }
            }
        }
        return new String[]{"", ""};
    }

    public static void install(final BizCenter center) {
        // 折扣方案随同步下发（tables）；菜品上的优惠如下
        center.on("OrderRequest.applyDiscount", call -> {
            OrderHandlers.Book b = OrderHandlers.book(center);
            synchronized (b) {
                OrderHandlers.Order o = OrderHandlers.openOrder(b, call.str(1));
                OrderCache c = OrderHandlers.cache(o);
                String discountId = call.str(6);
                String reason = call.str(7) == null ? "" : call.str(7);
                DiscountDBModel discount = null;
                if (discountId != null && !discountId.isEmpty()) {
                    JSONObject row = discounts(center).get(discountId);
                    if (row == null) {
                        throw new BizCenter.Refused(6, "折扣不存在");
                    }
                    discount = row.toJavaObject(DiscountDBModel.class);
                }
                String[] staff = operator(center, call);
                JSONArray uniqs = call.args.getJSONArray(2);
                for (int i = 0; uniqs != null && i < uniqs.size(); i++) {
                    MenuItem item = OrderHandlers.line(c, uniqs.getString(i));
                    if (call.bool(5)) {
                        if (!item.doGift(staff[0], staff[1], reason)) {
                            throw new BizCenter.Refused(6, "[" + item.name + "]不支持赠送");
                        }
                        continue;
                    }
                    if (item.isGift()) {
                        item.disGift();
                    }
                    item.useMemberPrice = call.bool(3) || call.bool(4);
                    if (discount == null) {
                        item.cancelDiscount();
                        continue;
                    }
                    if (!item.supportDiscount()) {
                        throw new BizCenter.Refused(6, "[" + item.name + "]不可打折");
                    }
                    item.calcTotal(item.useMemberPrice);
                    if (AMOUNT_ID.equals(discount.fsDiscountId)) {
                        if (discount.fdddv.compareTo(item.menuBiz.priceTotalOriginAfterGift) > 0) {
                            throw new BizCenter.Refused(6, "折扣金额超过菜品金额");
                        }
                        item.menuBiz.discountAmount = discount.fdddv;
                    }
                    item.giveDiscount(discount, reason, staff[0], staff[1]);
                }
                SettingHandlers.record(center, call, o.id(), o.tableId(), "菜品优惠 " + (discount == null ? "" : discount.fsDiscountName));
                return OrderHandlers.keep(b, o, c).order;
            }
        });
    }
}
