/*
 * Part of the business-centre stand-in (see BizCenter): the cloud's bill queries for a restaurant
 * (program C) shop, as the cloud on another machine would answer them. It stands in for the cloud's
 * record of the payments taken at this POS, worked out from the centre's order store
 * (OrderHandlers.book(center): the paid orders) and their payments (OrderPayHandlers' till).
 *
 * bill/posPayments {shopId, date: yyyy-MM-dd, page: from 0} -> data.content: one row per order paid
 * that day (orderNo, orderTime in ms, payPrice, payWay: the pay methods' names, payStatus 1 = paid,
 * 2 = refunded: every payment of it refunded, payPrice then what had been paid), 20 rows a page.
 *
 * The online payments are the third-party pay orders of the till (a customer's pay code), as the
 * cloud's payment channel records them; the centre's table orders are the dine-in business, biz type 1:
 * bill/onlineOrders {shopId, date, bizType, pageNo: from 0} -> orders: one row per pay order of an order
 * made that day (id: the pay order, tableName, leftTotal, payTypeName, state 3 paid / 5 refunded,
 * orderState, sellno: the order, LastTime), nextPage (0: no more);
 * bill/scanPayments {shopId, date, pageNo: from 1} -> data.result (fsMTableId, fdamount, fspayno, fssellno,
 * fscreatetime, fspaytypename, fistatus 1 paid / 2 refunded), data.totalPageNo;
 * refundfee {orderId: the pay order, sysPayId} refunds a pay order of an order made today, once: the
 * order's payment by it is refunded too (Order.paid less it), and a paid order with no payment left is
 * REFUNDED, which the bills show and the reports and shifts (which count the PAID orders) leave out.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class BillHandlers {

    static final int PAGE_SIZE = 20;

    private BillHandlers() {
    }

    public static void install(final BizCenter center) {
        center.onHttp("bill/posPayments", call -> {
            String date = call.body.getString("date");
            int page = call.body.getIntValue("page");
            if (!center.getShopId().equals(call.body.getString("shopId"))) {
                throw new BizCenter.Refused(1, "门店不存在");
            }
            OrderPayHandlers.Till till = OrderPayHandlers.till(center);
            List<OrderHandlers.Order> paid = OrderHandlers.book(center).list(OrderHandlers.Order.PAID, OrderHandlers.Order.REFUNDED);
            JSONArray day = new JSONArray();
            for (OrderHandlers.Order o : paid) {
                if (date == null || !o.createTime.startsWith(date)) {
                    continue;
                }
                Set<String> ways = new LinkedHashSet<>();
                BigDecimal taken = BigDecimal.ZERO;
                for (JSONObject p : till.of(o.id())) {
                    ways.add(p.getJSONObject("data").getString("payName"));
                    taken = taken.add(p.getBigDecimal("payAmount"));
                }
                boolean refunded = o.status == OrderHandlers.Order.REFUNDED;
                JSONObject row = new JSONObject(true);
                row.put("orderNo", o.id());
                row.put("orderTime", millis(o.createTime));
                row.put("payPrice", refunded ? taken : o.paid.min(o.payable()));
                row.put("payWay", String.join("、", ways));
                row.put("payStatus", refunded ? 2 : 1);
                day.add(row);
            }
            JSONArray content = new JSONArray();
            for (int i = page * PAGE_SIZE; i < day.size() && i < (page + 1) * PAGE_SIZE; i++) {
                content.add(day.get(i));
            }
            JSONObject data = new JSONObject(true);
            data.put("content", content);
            JSONObject reply = new JSONObject(true);
            reply.put("errno", 0);
            reply.put("errmsg", "");
            reply.put("data", data);
            return reply;
        });
        center.onHttp("bill/onlineOrders", call -> {
            shop(center, call);
            int page = call.body.getIntValue("pageNo");
            List<JSONObject> day = "1".equals(call.body.getString("bizType"))
                    ? payOrders(center, call.body.getString("date")) : new ArrayList<>();
            JSONArray orders = new JSONArray();
            for (int i = page * PAGE_SIZE; i < day.size() && i < (page + 1) * PAGE_SIZE; i++) {
                JSONObject p = day.get(i);
                OrderHandlers.Order o = (OrderHandlers.Order) p.get("order");
                boolean refunded = p.getBooleanValue("refunded");
                JSONObject row = new JSONObject(true);
                row.put("id", p.getString("id"));
                row.put("tableName", o.tableName());
                row.put("leftTotal", p.getBigDecimal("amount"));
                row.put("payTypeName", payName(p));
                row.put("state", refunded ? 5 : 3);
                row.put("orderState", refunded ? "已退款" : "已支付");
                row.put("sellno", o.id());
                row.put("LastTime", refunded ? p.getString("refundTime") : o.createTime);
                orders.add(row);
            }
            JSONObject reply = ok();
            reply.put("orders", orders);
            reply.put("nextPage", (page + 1) * PAGE_SIZE < day.size() ? page + 1 : 0);
            return reply;
        });
        center.onHttp("bill/scanPayments", call -> {
            shop(center, call);
            int page = call.body.getIntValue("pageNo");
            List<JSONObject> day = payOrders(center, call.body.getString("date"));
            JSONArray result = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < day.size() && i < page * PAGE_SIZE; i++) {
                JSONObject p = day.get(i);
                OrderHandlers.Order o = (OrderHandlers.Order) p.get("order");
                JSONObject row = new JSONObject(true);
                row.put("fsMTableId", o.tableId());
                row.put("fdamount", p.getBigDecimal("amount"));
                row.put("fspayno", p.getString("id"));
                row.put("fssellno", o.id());
                row.put("fscreatetime", o.createTime);
                row.put("fspaytypename", payName(p));
                row.put("fistatus", p.getBooleanValue("refunded") ? 2 : 1);
                result.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("result", result);
            data.put("totalPageNo", (day.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            JSONObject reply = ok();
            reply.put("data", data);
            return reply;
        });
        center.onHttp("refundfee", call -> {
            String id = call.body.getString("orderId");
            OrderPayHandlers.Till till = OrderPayHandlers.till(center);
            JSONObject t;
            OrderHandlers.Order o;
            synchronized (till) {
                t = id == null ? null : till.thirdOrders.get(id);
                if (t == null) {
                    throw new BizCenter.Refused(1, "支付订单不存在");
                }
                o = OrderHandlers.book(center).get(t.getString("orderId"));
                if (t.getBooleanValue("refunded")) {
                    throw new BizCenter.Refused(1, "该订单已退款");
                }
                if (!o.createTime.startsWith(now("yyyy-MM-dd"))) {
                    throw new BizCenter.Refused(1, "只能退当天的订单");
                }
                t.put("refunded", true);
                t.put("refundTime", now("yyyy-MM-dd HH:mm:ss"));
                // the order's payment is refunded with it: the order's takings, and with no payment
                // left a paid order is refunded as a whole (its bill, the reports and the shifts leave it)
                for (JSONObject p : till.of(o.id())) {
                    if (p.getIntValue("seq") == t.getIntValue("seq")) {
                        p.put("refunded", true);
                    }
                }
                o.paid = OrderPayHandlers.paid(till, o);
                if (o.status == OrderHandlers.Order.PAID && o.paid.signum() == 0) {
                    OrderHandlers.book(center).close(o, OrderHandlers.Order.REFUNDED);
                }
            }
            center.log("refund " + id + " of order " + o.id() + " " + t.getBigDecimal("amount").toPlainString());
            JSONObject reply = ok();
            reply.put("errmsg", "退款成功");
            return reply;
        });
    }

    private static void shop(BizCenter center, BizCenter.HttpCall call) throws BizCenter.Refused {
        if (!center.getShopId().equals(call.body.getString("shopId"))) {
            throw new BizCenter.Refused(1, "门店不存在");
        }
    }

    private static JSONObject ok() {
        JSONObject reply = new JSONObject(true);
        reply.put("errno", 0);
        reply.put("errmsg", "");
        return reply;
    }

    /** The till's pay orders of the orders made on the date, oldest first: a copy with "id" and "order". */
    private static List<JSONObject> payOrders(BizCenter center, String date) throws BizCenter.Refused {
        OrderPayHandlers.Till till = OrderPayHandlers.till(center);
        List<JSONObject> day = new ArrayList<>();
        synchronized (till) {
            for (Map.Entry<String, JSONObject> e : till.thirdOrders.entrySet()) {
                OrderHandlers.Order o = OrderHandlers.book(center).get(e.getValue().getString("orderId"));
                if (date == null || !o.createTime.startsWith(date)) {
                    continue;
                }
                JSONObject p = new JSONObject(true);
                p.putAll(e.getValue());
                p.put("id", e.getKey());
                p.put("order", o);
                day.add(p);
            }
        }
        return day;
    }

    /** A pay code from 1 is WeChat's, else Alipay's (as OrderPayHandlers takes it). */
    private static String payName(JSONObject payOrder) {
        return OrderPayHandlers.payType(payOrder.getString("code").startsWith("1")
                ? OrderPayHandlers.WECHAT : OrderPayHandlers.ALIPAY).getString("payName");
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
