/*
 * Part of the business-centre stand-in (see BizCenter): the cloud's bill queries for a restaurant
 * (program C) shop, as the cloud on another machine would answer them. It stands in for the cloud's
 * record of the payments taken at this POS, worked out from the centre's order store
 * (OrderHandlers.book(center): the paid orders) and their payments (OrderPayHandlers' till).
 *
 * bill/posPayments {shopId, date: yyyy-MM-dd, page: from 0} -> data.content: one row per order paid
 * that day (orderNo, orderTime in ms, payPrice, payWay: the pay methods' names, payStatus 1 = paid),
 * 20 rows a page.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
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
            List<OrderHandlers.Order> paid = OrderHandlers.book(center).list(OrderHandlers.Order.PAID);
            JSONArray day = new JSONArray();
            for (OrderHandlers.Order o : paid) {
                if (date == null || !o.createTime.startsWith(date)) {
                    continue;
                }
                Set<String> ways = new LinkedHashSet<>();
                for (JSONObject p : till.of(o.id())) {
                    ways.add(p.getJSONObject("data").getString("payName"));
                }
                JSONObject row = new JSONObject(true);
                row.put("orderNo", o.id());
                row.put("orderTime", millis(o.createTime));
                row.put("payPrice", o.paid);
                row.put("payWay", String.join("、", ways));
                row.put("payStatus", 1);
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
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
