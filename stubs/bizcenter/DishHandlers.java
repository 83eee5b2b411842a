/*
 * Part of the business-centre stand-in (see BizCenter): program B's orders as the centre keeps them
 * (CashierService.CashierOrderRequest). genTempOrder opens an order (its number from the day and a
 * running count, a meal number from the running count while the shop numbers meals itself) or
 * hands back an unpaid one; updateTempOrder keeps the order the terminal sends, which is unpaid from
 * its first dish until CashHandlers records its payment (the dishes newly ordered or returned print as
 * kitchen tickets, PrinterHandlers.printChanges); getTempOrders lists the unpaid ones. The amount due
 * is the terminal's: the order's total after gifts, less its discount and rounding.
 * menuTables gives the menu (MenuHandlers) as the terminal's local store holds it, for the data that
 * login and the data sync hand to DatabaseImporter; each dish's help code (fsHelpCode, what menu search
 * matches) is the pinyin initials of its name.
 */
package bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DishHandlers {

    /** One order: the terminal's order (OrderCache as JSON), its state and when it was opened. */
    public static final class Order {
        public JSONObject order;
        /** open (no dish yet), unpaid, paid */
        public String status = "open";
        public String createTime;

        public String id() {
            return order.getString("orderID");
        }

        public String mealNumber() {
            return order.getString("mealNumber");
        }

        public BigDecimal due() {
            return decimal(order, "priceTotalOriginAfterGift")
                    .subtract(decimal(order, "totalDiscountAmount"))
                    .subtract(decimal(order, "totalRound"));
        }

        public String discountName() {
            JSONObject cut = order.getJSONObject("selectOrderDiscountCut");
            return cut == null ? "" : cut.getString("fsDiscountName");
        }
    }

    /** The centre's order book and counters. */
    public static final class Book {
        public final Map<String, Order> orders = new LinkedHashMap<>();
        int seq;
        int meal;
        /** 1: the centre numbers meals, 2: the cashier types the number. */
        public int pickMode = 1;
    }

    private DishHandlers() {
    }

    public static Book book(BizCenter center) {
        return center.state("cashier.orders", Book::new);
    }

    static BigDecimal decimal(JSONObject o, String key) {
        BigDecimal v = o.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    static JSONObject reply(Order o) {
        JSONObject r = new JSONObject(true);
        r.put("temOrder", o.order);
        r.put("realPrice", o.due());
        r.put("discountName", o.discountName());
        return r;
    }

    /** The unpaid order of that number, or a refusal. */
    public static Order unpaid(BizCenter center, String orderId) throws BizCenter.Refused {
        Order o = book(center).orders.get(orderId);
        if (o == null) {
            throw new BizCenter.Refused(6, "订单不存在");
        }
        if ("paid".equals(o.status)) {
            throw new BizCenter.Refused(6, "订单已结账");
        }
        return o;
    }

    /** GB2312's first-level characters run in pinyin order: where each initial's run starts, and the end. */
    private static final int[] PINYIN_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String PINYIN_INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /** A dish's help code as a shop types it: the pinyin initial of each character of its name (letters and digits kept). */
    static String helpCode(String name) {
        StringBuilder code = new StringBuilder();
        for (char c : (name == null ? "" : name).toCharArray()) {
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    code.append(Character.toUpperCase(c));
                }
                continue;
            }
            byte[] gb = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("GB2312"));
            int value = gb.length == 2 ? (gb[0] & 0xff) << 8 | (gb[1] & 0xff) : 0;
            for (int i = 0; i < PINYIN_INITIALS.length(); i++) {
                if (value >= PINYIN_STARTS[i] && value < PINYIN_STARTS[i + 1]) {
                    code.append(PINYIN_INITIALS.charAt(i));
                    break;
                }
            }
        }
        return code.toString();
    }

    /**
     * The menu as tables of the terminal's store (table → rows): tbmenucls, tbmenuitem (dishes and,
     * in class MenuHandlers.PACKAGE_CLS_ID, packages, with their one unit), tbMenuItemUint (that unit
     * of each, and the dishes' further units), tbmenuitemsetside and tbmenuitemsetsidedtl (the packages' groups and their dishes),
     * tbask (requirements).
     */
    public static JSONObject menuTables(BizCenter center) {
        MenuHandlers.Menu menu = MenuHandlers.menu(center);
        JSONArray items = new JSONArray();
        JSONArray units = new JSONArray();
        JSONArray sides = new JSONArray();
        JSONArray dtls = new JSONArray();
        for (MenuItemBean item : menu.items) {
            JSONObject row = (JSONObject) JSON.toJSON(item);
            row.remove("menuPackageSetSideBeans");
            row.put("fsItemId", String.valueOf(item.fiItemCd));
            row.put("fsHelpCode", helpCode(item.fsItemName));
            items.add(row);
            JSONObject unit = new JSONObject(true);
            unit.put("fiItemCd", item.fiItemCd);
            unit.put("fiOrderUintCd", item.fiOrderUintCd);
            unit.put("fsOrderUint", item.fsOrderUint);
            unit.put("fdSalePrice", item.fdSalePrice);
            unit.put("fdVIPPrice", item.fdVIPPrice);
            unit.put("fdInvQty", item.fdInvQty);
            unit.put("fiStatus", item.fiStatus);
            units.add(unit);
            for (MenuPackageSetSideBean side : item.menuPackageSetSideBeans) {
                JSONObject sideRow = (JSONObject) JSON.toJSON(side);
                sideRow.remove("choiceMenuItems");
                sideRow.put("fiItemCd_M", item.fiItemCd);
                sides.add(sideRow);
                for (MenuPackageSetSideDtlBean dtl : side.choiceMenuItems) {
                    JSONObject dtlRow = (JSONObject) JSON.toJSON(dtl);
                    dtlRow.put("fiItemCd_M", item.fiItemCd);
                    dtlRow.put("fiSetFoodCd", side.fiSetFoodCd);
                    dtls.add(dtlRow);
                }
            }
        }
        units.addAll(menu.moreUnits);
        JSONArray asks = new JSONArray();
        for (AirAskManageInfo ask : menu.asks) {
            asks.add(JSON.toJSON(ask));
        }
        JSONObject tables = new JSONObject(true);
        tables.put("tbmenucls", JSON.toJSON(menu.classes));
        tables.put("tbmenuitem", items);
        tables.put("tbMenuItemUint", units);
        tables.put("tbmenuitemsetside", sides);
        tables.put("tbmenuitemsetsidedtl", dtls);
        tables.put("tbask", asks);
        return tables;
    }

    public static void install(final BizCenter center) {
        center.on("CashierOrderRequest.genTempOrder", call -> {
            Book book = book(center);
            String orderId = call.str(0);
            if (orderId != null && !orderId.isEmpty()) {
                Order o = unpaid(center, orderId);
                if (!"unpaid".equals(o.status)) {
                    throw new BizCenter.Refused(6, "订单还没有菜品");
                }
                return reply(o);
            }
            Date now = new Date();
            Order o = new Order();
            o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now);
            o.order = new JSONObject(true);
            o.order.put("orderID", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now)
                    + String.format(Locale.CHINA, "%04d", ++book.seq));
            o.order.put("mealNumber", book.pickMode == 1 ? String.valueOf(++book.meal) : "");
            o.order.put("originMenuList", new JSONArray());
            book.orders.put(o.id(), o);
            center.log("开单 " + o.id() + " 牌号 " + o.mealNumber());
            return reply(o);
        });

        center.on("CashierOrderRequest.updateTempOrder", call -> {
            JSONObject sent = call.obj(0);
            if (sent == null) {
                throw new BizCenter.Refused(6, "订单为空");
            }
            Order o = unpaid(center, sent.getString("orderID"));
            PrinterHandlers.printChanges(center, o.order, sent, o.mealNumber());
            o.order = sent;
            JSONArray dishes = sent.getJSONArray("originMenuList");
            o.status = dishes == null || dishes.isEmpty() ? "open" : "unpaid";
            center.log("订单 " + o.id() + " " + (dishes == null ? 0 : dishes.size()) + " 个菜，应收 " + o.due());
            return reply(o);
        });

        center.on("CashierOrderRequest.getTempOrders", call -> {
            List<JSONObject> list = new ArrayList<>();
            for (Order o : book(center).orders.values()) {
                if ("unpaid".equals(o.status)) {
                    JSONObject row = new JSONObject(true);
                    row.put("orderId", o.id());
                    row.put("mealNumber", o.mealNumber());
                    row.put("amount", o.due());
                    row.put("createTime", o.createTime);
                    list.add(row);
                }
            }
            center.log("未结账订单 " + list.size() + " 张");
            return list;
        });

        center.on("CashierOrderRequest.updatePickMode", call -> {
            int mode = call.integer(1);
            if (mode != 1 && mode != 2) {
                throw new BizCenter.Refused(6, "取餐号模式不正确");
            }
            book(center).pickMode = mode;
            center.log("取餐号模式 " + mode + "（" + call.str(0) + "）");
            JSONObject r = new JSONObject(true);
            r.put("errno", 0);
            r.put("errmsg", "");
            return r;
        });
    }
}
