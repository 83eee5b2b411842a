/*
 * Part of the business-centre stand-in (see BizCenter): the POS cloud's trade records of program B
 * (trade/getTradeList, trade/getTradeDetail), computed from the payments that the centre recorded
 * (CashHandlers' ledger) and the orders they settled (DishHandlers). A refunded payment is no longer
 * a trade. The list is newest first, 20 trades or what the request asks a page, grouped by sell date;
 * each date's total is over all its trades that pass the filter (pay method paymentId, dates
 * tradeBeginTime..tradeEndTime, yyyy-MM-dd, both inclusive).
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TradeHandlers {

    /** A pay type of the ledger: its name on a trade, its type id (the list's icon), its filter id. */
    private static final String[][] METHODS = {
            {"人民币", "现金", "1", "10001"},
            {"微信支付", "微信", "124", "18002"},
            {"支付宝", "支付宝", "123", "18001"},
            {"其他类型", "其他", "18", "99912"},
    };

    private TradeHandlers() {
    }

    private static String[] method(String payType) {
        for (String[] m : METHODS) {
            if (m[0].equals(payType)) {
                return m;
            }
        }
        return new String[]{payType, payType, "", ""};
    }

    private static String day(CashHandlers.Payment p) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(p.time);
    }

    /** The trades that pass the filter, newest first. */
    static List<CashHandlers.Payment> trades(BizCenter center, JSONObject filter) {
        String paymentId = filter.getString("paymentId");
        String begin = filter.getString("tradeBeginTime");
        String end = filter.getString("tradeEndTime");
        List<CashHandlers.Payment> result = new ArrayList<>();
        List<CashHandlers.Payment> payments = CashHandlers.ledger(center).payments;
        for (int i = payments.size() - 1; i >= 0; i--) {
            CashHandlers.Payment p = payments.get(i);
            String date = day(p);
            if (p.refunded
                    || (!empty(paymentId) && !paymentId.equals(method(p.payType)[3]))
                    || (!empty(begin) && date.compareTo(begin) < 0)
                    || (!empty(end) && date.compareTo(end) > 0)) {
                continue;
            }
            result.add(p);
        }
        return result;
    }

    public static void install(final BizCenter center) {
        center.onHttp("trade/getTradeList", call -> {
            int pageNo = Math.max(1, call.body.getIntValue("pageNo"));
            int pageSize = call.body.getIntValue("pageSize") > 0 ? call.body.getIntValue("pageSize") : 20;
            List<CashHandlers.Payment> trades = trades(center, call.body);
            Map<String, BigDecimal> dayTotals = new LinkedHashMap<>();
            for (CashHandlers.Payment p : trades) {
                BigDecimal sum = dayTotals.get(day(p));
                dayTotals.put(day(p), (sum == null ? BigDecimal.ZERO : sum).add(p.amount));
            }
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(trades.size(), pageNo * pageSize); i++) {
                CashHandlers.Payment p = trades.get(i);
                JSONObject group = groups.get(day(p));
                if (group == null) {
                    group = new JSONObject(true);
                    group.put("sellDate", day(p));
                    group.put("amtSum", CashHandlers.money(dayTotals.get(day(p))));
                    group.put("dataList", new JSONArray());
                    groups.put(day(p), group);
                }
                String[] m = method(p.payType);
                JSONObject trade = new JSONObject(true);
                trade.put("sellNo", p.sellNo);
                trade.put("sellDate", day(p));
                trade.put("checkEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(p.time));
                trade.put("paymentName", m[1]);
                trade.put("paymentTypeId", m[2]);
                trade.put("receMoney", CashHandlers.money(p.amount));
                group.getJSONArray("dataList").add(trade);
            }
            JSONObject data = new JSONObject(true);
            data.put("result", new ArrayList<>(groups.values()));
            data.put("totalPages", (trades.size() + pageSize - 1) / pageSize);
            return ok(data);
        });

        center.onHttp("trade/getTradeDetail", call -> {
            CashHandlers.Payment p = CashHandlers.find(center, call.body.getString("sellNo"));
            if (p == null) {
                throw new BizCenter.Refused(1, "没有这笔交易");
            }
            String[] m = method(p.payType);
            BigDecimal received = p.received.signum() > 0 ? p.received : p.amount;
            JSONObject head = new JSONObject(true);
            head.put("receiveAmt", p.orderTotal);
            head.put("calcPaidAmt", received);
            head.put("chargeAmt", received.subtract(p.amount));
            JSONObject payName = new JSONObject(true);
            payName.put("paymentTypeName", m[1]);
            payName.put("amount", p.amount);
            JSONArray payNames = new JSONArray();
            payNames.add(payName);
            head.put("paymentTypeNameList", payNames);
            JSONArray heads = new JSONArray();
            heads.add(head);

            JSONArray items = new JSONArray();
            DishHandlers.Order order = p.orderId == null ? null : DishHandlers.book(center).orders.get(p.orderId);
            JSONArray dishes = order == null ? null : order.order.getJSONArray("originMenuList");
            for (int i = 0; dishes != null && i < dishes.size(); i++) {
                JSONObject dish = dishes.getJSONObject(i);
                JSONObject biz = dish.getJSONObject("menuBiz");
                JSONObject item = new JSONObject(true);
                item.put("itemName", dish.getString("name"));
                item.put("qty", biz == null || biz.getBigDecimal("buyNum") == null ? BigDecimal.ONE : biz.getBigDecimal("buyNum"));
                item.put("amount", biz == null || biz.getBigDecimal("totalPrice") == null ? dish.getBigDecimal("price") : biz.getBigDecimal("totalPrice"));
                items.add(item);
            }

            JSONObject detail = new JSONObject(true);
            detail.put("sellNo", p.sellNo);
            detail.put("payAmt", p.amount);
            detail.put("checkEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(p.time));
            // 3：直接收款（没有订单）
            detail.put("sellType", p.orderId == null ? 3 : 1);
            detail.put("canRePay", !p.refunded);
            detail.put("orderHead", heads);
            detail.put("itemList", items);
            return ok(detail);
        });
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errno", 0);
        reply.put("errmsg", "");
        reply.put("data", data);
        return reply;
    }
}
