/*
 * Part of the business-centre stand-in (see BizCenter): the prepayments (预付金) of a restaurant
 * (program C) order, as the centre keeps them. It stands in for the centre's cashier on another
 * machine of the shop. A prepayment is an ordinary payment of the order (OrderPayHandlers' till:
 * ThirdPayRequest.pay by a method, or by the customer's pay code) that the terminal's prepay page
 * then marks as made before the bill: its PayModel flag FLAG_PRE_PAY (1) is set, and the order's
 * prepaid (OrderHandlers.Order.prepaid) is the sum of its marked payments. The prepay page lists
 * the marked payments of ThirdPayRequest.prepare; voiding one (ThirdPayRequest.cancel) takes it off.
 *
 * Socket (service "ThirdPayRequest", the terminal's unnamed.ThirdPayRequest):
 *   markPrePay(orderId, [seq]) → {prePayAmt}: those payments of the open order are prepayments;
 *       refused when a seq is no payment of the order
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public final class PrepayHandlers {

    static final int FLAG_PRE_PAY = 1;

    private PrepayHandlers() {
    }

    /** The sum of the order's payments marked as prepayments. */
    static BigDecimal prepaid(OrderPayHandlers.Till till, OrderHandlers.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject p : till.of(o.id())) {
            if ((p.getIntValue("flags") & FLAG_PRE_PAY) != 0) {
                sum = sum.add(p.getBigDecimal("payAmount"));
            }
        }
        return sum;
    }

    public static void install(final BizCenter center) {
        center.on("ThirdPayRequest.markPrePay", call -> {
            OrderPayHandlers.Till till = OrderPayHandlers.till(center);
            synchronized (till) {
                OrderHandlers.Order o = OrderPayHandlers.open(center, call.str(0));
                JSONArray seqs = call.args.getJSONArray(1);
                for (int i = 0; seqs != null && i < seqs.size(); i++) {
                    JSONObject pay = null;
                    for (JSONObject p : till.of(o.id())) {
                        if (p.getIntValue("seq") == seqs.getIntValue(i)) {
                            pay = p;
                        }
                    }
                    if (pay == null) {
                        throw new BizCenter.Refused(6, "支付记录不存在：" + seqs.get(i));
                    }
                    pay.put("flags", pay.getIntValue("flags") | FLAG_PRE_PAY);
                }
                o.prepaid = prepaid(till, o);
                center.log("order " + o.id() + " prepaid " + o.prepaid.toPlainString());
                JSONObject r = new JSONObject(true);
                r.put("prePayAmt", o.prepaid);
                return r;
            }
        });
    }
}
