/*
 * Part of the business-centre stand-in (see BizCenter): the restaurant's (program C's) orders as the
 * centre keeps them. THE order store of the centre: tables (TableHandlers), discounts, pay, members,
 * printing and reports read and change orders only through book(center) below.
 *
 * Shape. An order is the terminal's OrderCache as JSON (Order.order): orderID, mealNumber, fsmtableid,
 * fsmtablename, personNum, orderStatus, originMenuList (MenuItem with menuBiz: buyNum, voidNum, uniq,
 * selectNote, selectedPackageItems …), selectOrderDiscountCut, memberName/memberInfoS, and the totals
 * (totalCount, priceTotalOriginAfterGift, totalDiscountAmount, totalRound) that the program's own
 * OrderCache.reCalcAllByAll() works out; the centre recalculates them (recalc) every time it stores
 * an order, so what it hands out and what it reports agree. Beside it the centre keeps what is its
 * own: the state (ORDERING, PAID, REOPENED, REFUNDED, CLOSED), when it was opened, the staff member who
 * opened it (the user id of the session's login), and what was paid on it (paid, prepaid: the pay
 * handlers add to them, a refund takes off).
 *
 * Java use (other handlers):
 *   Book b = OrderHandlers.book(center);
 *   Order o = b.open(tableId, tableName, persons, staffId);  // a new order on a free table
 *   Order o = b.onTable(tableId);      // the table's open order or null
 *   Order o = b.get(orderId);          // or Refused(6, "订单不存在")
 *   b.store(o, orderCacheJson);        // keep a changed OrderCache (recalculated)
 *   o.due(), o.total(), o.discount(), o.dishes(), o.dish(uniq), o.status, o.paid …
 *   b.close(o, Order.PAID)             // paid: the table is free again (onTable gives null)
 *   b.close(o, Order.REFUNDED)         // a paid order whose payments were all refunded
 *
 * On the terminal a table is opened with SocketClient.create(OrderRequest.class, <anonymous
 * SocketDataCallback<OrderCache>>).openTable(tableId, tableName, persons), and the order it gives is
 * shown with pos.business.dinner.DinnerNavigator.openDinnerOrder(fragment, R.id.main_menufragment,
 * order, false, "", new JumpOption()): the ordering page (module "orderDishesView").
 *
 * Socket (service "OrderRequest", the terminal's pos.connect.business.order.OrderRequest):
 *   openTable(tableId, tableName, personNum) → OrderCache (the table's open order, or a new one)
 *   getOrder(orderId) → OrderCache;  getTableOrder(tableId) → OrderCache or null
 *   updateOrder(OrderCache) → OrderCache (the dishes, notes, requests, packages the terminal ordered;
 *     the dishes newly ordered or returned print as kitchen tickets, PrinterHandlers.printChanges)
 *   changePersonNum(orderId, personNum) → OrderCache
 *   hurryItems(orderId, [uniq], reason), wakeUpItems(orderId, [uniq]) → OrderCache (催菜: the lines'
 *     hurry count goes up and they print as kitchen tickets; 起菜: waiting lines (make state 2) are
 *     made (3))
 *   voidItems(orderId, [VoidMenuItemModel]) → OrderCache (退菜: MenuItem.doVoid on each line, at most
 *     what is left of it; the returns print as kitchen tickets)
 *   batchTurnDishes(BatchTurnDishesRequest {oldSell: order id, mewTableId, list [uniq, num]}) →
 *     BatchTurnDishesResponse {oldOrder, newOrder}: the dishes move to the open order of the other
 *     table (opened for them when it has none); an order left with no dish is CLOSED (table free)
 *   combineTable(tableId) → the number (name) of the table added beside it (拼桌): tables are
 *     TableHandlers', which registers this one ("OrderRequest.combineTable").
 */
package bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class OrderHandlers {

    /** One order of a table. */
    public static final class Order {
        /** Dishes are being ordered (OrderCache.orderStatus). */
        public static final int ORDERING = 1;
        /** Paid in full: the table is free again. */
        public static final int PAID = 3;
        /** Reopened after payment (反结账). */
        public static final int REOPENED = 4;
        /** Paid, then every payment refunded (BillHandlers' refundfee): no longer counted as takings. */
        public static final int REFUNDED = 5;
        /** Closed without payment (cleared table, or its dishes all moved away). */
        public static final int CLOSED = 9;

        /** The order as the terminal's OrderCache (JSON). */
        public JSONObject order;
        public int status = ORDERING;
        public String createTime = "";
        public String staffId = "";
        /** Paid on the order so far, and the part of it paid before the bill (预付金). */
        public BigDecimal paid = BigDecimal.ZERO;
        public BigDecimal prepaid = BigDecimal.ZERO;

        public String id() {
            return order.getString("orderID");
        }

        public String tableId() {
            return order.getString("fsmtableid");
        }

        public String tableName() {
            return order.getString("fsmtablename");
        }

        public int personNum() {
            return order.getIntValue("personNum");
        }

        public boolean open() {
            return status == ORDERING || status == REOPENED;
        }

        /** The dishes (MenuItem JSON), in the order they were ordered. */
        public JSONArray dishes() {
            JSONArray list = order.getJSONArray("originMenuList");
            if (list == null) {
                list = new JSONArray();
                order.put("originMenuList", list);
            }
            return list;
        }

        /** The dish with this menuBiz.uniq, or null. */
        public JSONObject dish(String uniq) {
            for (int i = 0; i < dishes().size(); i++) {
                JSONObject item = dishes().getJSONObject(i);
                JSONObject biz = item.getJSONObject("menuBiz");
                if (biz != null && uniq != null && uniq.equals(biz.getString("uniq"))) {
                    return item;
                }
            }
            return null;
        }

        /** The dishes' amount after gifts (before discounts). */
        public BigDecimal total() {
            return decimal(order, "priceTotalOriginAfterGift");
        }

        /** The dishes' discounts and the order-level cut. */
        public BigDecimal discount() {
            return decimal(order, "totalDiscountAmount");
        }

        /** What the table has to pay: total less discounts and rounding. */
        public BigDecimal payable() {
            return total().subtract(discount()).subtract(decimal(order, "totalRound"));
        }

        /** What is still to be paid. */
        public BigDecimal due() {
            return payable().subtract(paid);
        }
    }

    /** The centre's order book and its counters. */
    public static final class Book {
        public final Map<String, Order> orders = new LinkedHashMap<>();
        int seq;
        int meal;

        /** Opens a new order on the table: numbered from the day and a running count. */
        public synchronized Order open(String tableId, String tableName, int persons, String staffId) {
            seq++;
            meal++;
            Order o = new Order();
            JSONObject cache = (JSONObject) JSON.toJSON(new OrderCache());
            cache.put("orderID", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                    + String.format(Locale.ROOT, "%04d", seq));
            cache.put("mealNumber", String.valueOf(meal));
            cache.put("fsmtableid", tableId);
            cache.put("fsmtablename", tableName == null ? "" : tableName);
            cache.put("personNum", persons);
            cache.put("orderStatus", Order.ORDERING);
            o.order = cache;
            o.staffId = staffId == null ? "" : staffId;
            o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            orders.put(o.id(), o);
            return o;
        }

        /** The open order on the table, or null. */
        public synchronized Order onTable(String tableId) {
            for (Order o : orders.values()) {
                if (o.open() && tableId != null && tableId.equals(o.tableId())) {
                    return o;
                }
            }
            return null;
        }

        public synchronized Order get(String orderId) throws BizCenter.Refused {
            Order o = orderId == null ? null : orders.get(orderId);
            if (o == null) {
                throw new BizCenter.Refused(6, "订单不存在");
            }
            return o;
        }

        /** The orders in the given states (none given: all). */
        public synchronized List<Order> list(int... states) {
            List<Order> list = new ArrayList<>();
            for (Order o : orders.values()) {
                if (states.length == 0) {
                    list.add(o);
                    continue;
                }
                for (int s : states) {
                    if (o.status == s) {
                        list.add(o);
                        break;
                    }
                }
            }
            return list;
        }

        /**
         * Keeps the terminal's order in place of the stored one: the centre's own fields (number,
         * table, state) stay the centre's, the totals are worked out again.
         */
        public synchronized Order store(Order o, JSONObject cache) {
            JSONObject kept = new JSONObject(true);
            kept.putAll(cache);
            kept.put("orderID", o.id());
            kept.put("mealNumber", o.order.getString("mealNumber"));
            kept.put("fsmtableid", o.tableId());
            kept.put("fsmtablename", o.tableName());
            kept.put("orderStatus", o.status);
            o.order = recalc(kept);
            return o;
        }

        /** Ends the order (PAID or CLOSED): its table has no open order any more. */
        public synchronized void close(Order o, int state) {
            o.status = state;
            o.order.put("orderStatus", state);
        }

        /** Moves the order to another table. */
        public synchronized void moveTo(Order o, String tableId, String tableName) {
            o.order.put("fsmtableid", tableId);
            o.order.put("fsmtablename", tableName == null ? "" : tableName);
        }
    }

    private OrderHandlers() {
    }

    /** Where the order is served, as its tickets name it: the table, or the meal number of an order without one. */
    static String place(Order o) {
        return o.tableName() == null || o.tableName().isEmpty() ? o.order.getString("mealNumber") : o.tableName();
    }

    public static Book book(BizCenter center) {
        return center.state("dinner.orders", Book::new);
    }

    static BigDecimal decimal(JSONObject o, String key) {
        BigDecimal v = o.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    /** Works the order's totals out again with the program's own OrderCache. */
    static JSONObject recalc(JSONObject cache) {
        OrderCache order = cache.toJavaObject(OrderCache.class);
        order.reCalcAllByAll();
        JSONObject totals = (JSONObject) JSON.toJSON(order);
        cache.put("originMenuList", totals.get("originMenuList"));
        for (String key : new String[]{"totalCount", "priceTotalOriginAfterGift", "totalDiscountAmount"}) {
            cache.put(key, totals.get(key));
        }
        return cache;
    }

    /** The order as the program's own OrderCache, to change it with the program's own rules. */
    static OrderCache cache(Order o) {
        return o.order.toJavaObject(OrderCache.class);
    }

    /** Keeps the changed OrderCache as the order (recalculated). */
    static Order keep(Book b, Order o, OrderCache changed) {
        return b.store(o, (JSONObject) JSON.toJSON(changed));
    }

    static MenuItem line(OrderCache c, String uniq) throws BizCenter.Refused {
        for (MenuItem item : c.originMenuList) {
            if (item != null && item.menuBiz != null && item.menuBiz.uniq.equals(uniq)) {
                return item;
            }
        }
        throw new BizCenter.Refused(6, "菜品不存在");
    }

    static Order openOrder(Book b, String orderId) throws BizCenter.Refused {
        Order o = b.get(orderId);
        if (!o.open()) {
            throw new BizCenter.Refused(6, "订单已结账");
        }
        return o;
    }

    /** Whether any dish of the order is left (bought more than returned). */
    static boolean hasDishes(OrderCache c) {
        for (MenuItem item : c.originMenuList) {
            if (item != null && item.menuBiz != null && item.menuBiz.buyNum.compareTo(item.menuBiz.voidNum) > 0) {
                return true;
            }
        }
        return false;
    }

    public static void install(final BizCenter center) {
        center.on("OrderRequest.openTable", call -> {
            Book b = book(center);
            synchronized (b) {
                Order o = b.onTable(call.str(0));
                if (o == null) {
                    o = b.open(call.str(0), call.str(1), call.integer(2), HostHandlers.userOf(center, call.session()));
                }
                return o.order;
            }
        });
        center.on("OrderRequest.getOrder", call -> book(center).get(call.str(0)).order);
        center.on("OrderRequest.getTableOrder", call -> {
            Order o = book(center).onTable(call.str(0));
            return o == null ? null : o.order;
        });
        center.on("OrderRequest.updateOrder", call -> {
            JSONObject cache = call.obj(0);
            Book b = book(center);
            Order o = b.get(cache == null ? null : cache.getString("orderID"));
            if (!o.open()) {
                throw new BizCenter.Refused(6, "订单已结账");
            }
            JSONObject before = o.order;
            b.store(o, cache);
            PrinterHandlers.printChanges(center, before, o.order, place(o));
            return o.order;
        });
        center.on("OrderRequest.hurryItems", call -> {
            Book b = book(center);
            synchronized (b) {
                Order o = openOrder(b, call.str(0));
                OrderCache c = cache(o);
                JSONArray uniqs = call.args.getJSONArray(1);
                for (int i = 0; uniqs != null && i < uniqs.size(); i++) {
                    line(c, uniqs.getString(i)).doHurry();
                }
                keep(b, o, c);
                PrinterHandlers.printRushed(center, o.order, place(o), uniqs);
                return o.order;
            }
        });
        center.on("OrderRequest.wakeUpItems", call -> {
            Book b = book(center);
            synchronized (b) {
                Order o = openOrder(b, call.str(0));
                OrderCache c = cache(o);
                JSONArray uniqs = call.args.getJSONArray(1);
                for (int i = 0; uniqs != null && i < uniqs.size(); i++) {
                    MenuItem item = line(c, uniqs.getString(i));
                    if (item.menuBiz.fiItemMakeState == 2) {
                        item.waitOrCall(3);
                    }
                }
                return keep(b, o, c).order;
            }
        });
        center.on("OrderRequest.voidItems", call -> {
            Book b = book(center);
            synchronized (b) {
                Order o = openOrder(b, call.str(0));
                OrderCache c = cache(o);
                JSONArray items = call.args.getJSONArray(1);
                for (int i = 0; items != null && i < items.size(); i++) {
                    JSONObject v = items.getJSONObject(i);
                    BigDecimal num = v.getBigDecimal("fdbackqty");
                    if (num == null || num.signum() <= 0) {
                        throw new BizCenter.Refused(6, "退菜数量须大于0");
                    }
                    line(c, v.getString("fsseq")).doVoid(num, v.getString("fsbackuserid"),
                            v.getString("fsbackusername"), v.getString("fsbackreason"));
                }
                JSONObject before = o.order;
                keep(b, o, c);
                PrinterHandlers.printChanges(center, before, o.order, place(o));
                return o.order;
            }
        });
        center.on("OrderRequest.batchTurnDishes", call -> {
            JSONObject req = call.obj(0);
            Book b = book(center);
            synchronized (b) {
                Order from = openOrder(b, req.getString("oldSell"));
                String tableId = req.getString("mewTableId");
                JSONObject table = TableHandlers.room(center).table(tableId);
                if (table == null || tableId.equals(from.tableId())) {
                    throw new BizCenter.Refused(6, "请选择要转入的桌台");
                }
                Order to = b.onTable(tableId);
                if (to == null) {
                    to = b.open(tableId, table.getString("fsmtablename"), from.personNum(), HostHandlers.userOf(center, call.session()));
                }
                OrderCache source = cache(from);
                OrderCache target = cache(to);
                JSONArray list = req.getJSONArray("list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject turn = list.getJSONObject(i);
                    MenuItem item = line(source, turn.getString("uniq"));
                    BigDecimal left = item.menuBiz.buyNum.subtract(item.menuBiz.voidNum);
                    BigDecimal num = decimal(turn, "num").min(left);
                    if (num.signum() <= 0) {
                        continue;
                    }
                    MenuItem moved = item.createTransferClone();
                    moved.menuBiz.buyNum = num;
                    moved.updateOrderSeq(target.currentSeq++);
                    target.originMenuList.add(moved);
                    item.menuBiz.buyNum = item.menuBiz.buyNum.subtract(num);
                    if (item.menuBiz.buyNum.signum() == 0) {
                        source.originMenuList.remove(item);
                    }
                }
                keep(b, to, target);
                keep(b, from, source);
                if (!hasDishes(source)) {
                    b.close(from, Order.CLOSED);
                }
                JSONObject reply = new JSONObject(true);
                reply.put("oldOrder", from.order);
                reply.put("newOrder", to.order);
                return reply;
            }
        });
        center.on("OrderRequest.changePersonNum", call -> {
            Order o = book(center).get(call.str(0));
            if (call.integer(1) <= 0) {
                throw new BizCenter.Refused(6, "人数不能小于1");
            }
            o.order.put("personNum", call.integer(1));
            return o.order;
        });
    }
}
