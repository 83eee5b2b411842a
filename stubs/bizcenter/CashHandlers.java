/*
 * Part of the business-centre stand-in (see BizCenter): program B's payments (CashierPayRequest) and
 * what is done with them afterwards (CashierService.CashierOrderRequest: refund, bill print, the
 * sales report, the notes used for other payments; the bill printed with the order's content,
 * PrinterHandlers.bill). A payment settles an unpaid order of
 * DishHandlers (the amount must be the order's due) or is a bare collection without an order; cash
 * must cover the amount, a customer's pay code must have the form of a WeChat (18 digits from 10-15)
 * or Alipay (16-24 digits from 25-30) code, of a method that the shop has opened (PayHandlers). Each
 * payment is kept with its sell number. Refunding an order's payment (反结账) returns the order to the
 * unpaid ones, to be paid again.
 */
package bizcenter;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CashHandlers {

    /** One payment as the centre keeps it. */
    public static final class Payment {
        public String sellNo;
        /** The order it settled, or null for a bare collection. */
        public String orderId;
        public String mealNumber;
        /** 人民币, 微信支付, 支付宝, 其他类型 */
        public String payType;
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal orderTotal = BigDecimal.ZERO;
        public BigDecimal discount = BigDecimal.ZERO;
        public String discountName = "";
        public BigDecimal round = BigDecimal.ZERO;
        public BigDecimal received = BigDecimal.ZERO;
        public String note = "";
        public Date time;
        public boolean refunded;
    }

    /** The payments, oldest first, and the running count of bare collections. */
    public static final class Ledger {
        public final List<Payment> payments = new ArrayList<>();
        int seq;
    }

    private CashHandlers() {
    }

    public static Ledger ledger(BizCenter center) {
        return center.state("cashier.payments", Ledger::new);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Which wallet a customer's pay code belongs to, or null when it has neither form. */
    static String wallet(String code) {
        if (code == null) {
            return null;
        }
        if (code.matches("1[0-5]\\d{16}")) {
            return "微信支付";
        }
        if (code.matches("(2[5-9]|30)\\d{14,22}")) {
            return "支付宝";
        }
        return null;
    }

    /** Records a payment of the order (or a bare collection when orderId is empty). */
    static Payment settle(BizCenter center, String orderId, BigDecimal amount, String payType) throws BizCenter.Refused {
        Payment p = new Payment();
        p.time = new Date();
        p.payType = payType;
        if (orderId == null || orderId.isEmpty()) {
            if (amount.signum() <= 0) {
                throw new BizCenter.Refused(6, "收款金额必须大于0");
            }
            p.sellNo = "S" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(p.time)
                    + String.format(Locale.CHINA, "%04d", ++ledger(center).seq);
            p.amount = amount;
            p.orderTotal = amount;
        } else {
            DishHandlers.Order o = DishHandlers.unpaid(center, orderId);
            if (!"unpaid".equals(o.status)) {
                throw new BizCenter.Refused(6, "订单还没有菜品");
            }
            BigDecimal due = amount == null ? o.due() : amount;
            if (due.compareTo(o.due()) != 0) {
                throw new BizCenter.Refused(6, "订单金额已变化，请重新结账");
            }
            p.sellNo = orderId;
            p.orderId = orderId;
            p.mealNumber = o.mealNumber();
            p.amount = due;
            p.orderTotal = DishHandlers.decimal(o.order, "priceTotalOriginAfterGift");
            p.discount = DishHandlers.decimal(o.order, "totalDiscountAmount");
            p.discountName = o.discountName();
            p.round = DishHandlers.decimal(o.order, "totalRound");
            o.status = "paid";
        }
        ledger(center).payments.add(p);
        center.log(payType + "收款 " + money(p.amount) + "（" + p.sellNo + "）");
        return p;
    }

    static JSONObject result(Payment p) {
        JSONObject info = new JSONObject(true);
        info.put("orderID", p.sellNo);
        info.put("mealno", p.mealNumber == null ? "" : p.mealNumber);
        info.put("payType", p.payType);
        info.put("amountTotal", money(p.orderTotal));
        info.put("amtNeedPay", money(p.amount));
        info.put("couponName", p.discountName);
        info.put("couponAmount", money(p.discount));
        info.put("round", money(p.round));
        info.put("note", p.note);
        info.put("isJustPay", p.orderId == null ? 1 : 0);
        JSONObject r = new JSONObject(true);
        r.put("info", info);
        return r;
    }

    /** The latest payment of that sell number (an order paid again after 反结账 has several). */
    static Payment find(BizCenter center, String sellNo) {
        List<Payment> payments = ledger(center).payments;
        for (int i = payments.size() - 1; i >= 0; i--) {
            Payment p = payments.get(i);
            if (p.sellNo.equals(sellNo)) {
                return p;
            }
        }
        return null;
    }

    public static void install(final BizCenter center) {
        center.on("CashierPayRequest.send", call -> {
            Payment p;
            if (call.size() >= 4) {
                // 现金：orderId, payable, received, purePay
                BigDecimal payable = call.decimal(1);
                BigDecimal received = call.decimal(2);
                if (received.compareTo(payable) < 0) {
                    throw new BizCenter.Refused(6, "实收金额不能小于应收金额");
                }
                p = settle(center, call.integer(3) == 1 ? null : call.str(0), payable, "人民币");
                p.received = received;
                p.note = "实收¥" + money(received) + " 找零¥" + money(received.subtract(payable));
            } else {
                // 其它支付：orderId, note
                String note = call.str(1);
                if (note == null || note.trim().isEmpty()) {
                    throw new BizCenter.Refused(6, "备注不能为空");
                }
                p = settle(center, call.str(0), null, "其他类型");
                p.note = note.trim();
            }
            return result(p);
        });

        center.on("CashierPayRequest.scanPay", call -> {
            String wallet = wallet(call.str(2));
            if (wallet == null) {
                throw new BizCenter.Refused(6, "付款码无效，请扫描顾客的微信或支付宝付款码");
            }
            if (!PayHandlers.isOpened(center, center.getShopId(), "微信支付".equals(wallet) ? "weixin" : "alipay")) {
                throw new BizCenter.Refused(6, "门店未开通" + wallet + "，请先在收款方式设置中开通");
            }
            Payment p = settle(center, call.integer(3) == 1 ? null : call.str(0), call.decimal(1), wallet);
            return result(p);
        });

        center.on("CashierOrderRequest.queryPayNotes", call -> {
            List<String> notes = new ArrayList<>();
            List<Payment> payments = ledger(center).payments;
            for (int i = payments.size() - 1; i >= 0; i--) {
                Payment p = payments.get(i);
                if ("其他类型".equals(p.payType) && !notes.contains(p.note)) {
                    notes.add(p.note);
                }
            }
            return notes;
        });

        center.on("CashierOrderRequest.refundOrder", call -> {
            Payment p = find(center, call.str(0));
            if (p == null) {
                throw new BizCenter.Refused(6, "没有这笔交易");
            }
            if (p.refunded) {
                throw new BizCenter.Refused(6, "这笔交易已退款");
            }
            p.refunded = true;
            if (p.orderId != null) {
                // 反结账：订单回到未结账订单，可以再次结账
                DishHandlers.book(center).orders.get(p.orderId).status = "unpaid";
            }
            center.log("退款 " + money(p.amount) + "（" + p.sellNo + "）");
            return result(p);
        });

        center.on("CashierOrderRequest.printBill", call -> {
            Payment p = find(center, call.str(0));
            if (p == null) {
                throw new BizCenter.Refused(6, "没有这笔交易");
            }
            DishHandlers.Order o = p.orderId == null ? null : DishHandlers.book(center).orders.get(p.orderId);
            JSONObject order = o == null ? new JSONObject() : o.order;
            order.put("orderID", p.sellNo);
            List<Object[]> pays = new ArrayList<>();
            pays.add(new Object[]{p.payType, "人民币".equals(p.payType) && p.received.signum() > 0 ? p.received : p.amount});
            String place = p.mealNumber == null ? "" : p.mealNumber;
            String bill = PrinterHandlers.bill("账单", CashierHandlers.shopName(center), order, place, p.orderTotal,
                    p.discount, p.discountName, p.amount, pays, p.received.subtract(p.amount));
            center.log("打印账单 " + p.sellNo + " " + p.payType + " ¥" + money(p.amount));
            PrinterHandlers.printReceipt(center, bill);
            return new JSONObject();
        });

        center.on("CashierOrderRequest.cashierReport", call -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar c = Calendar.getInstance();
            List<JSONObject> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                String date = day.format(c.getTime());
                BigDecimal total = BigDecimal.ZERO;
                for (Payment p : ledger(center).payments) {
                    if (!p.refunded && date.equals(day.format(p.time))) {
                        total = total.add(p.amount);
                    }
                }
                JSONObject d = new JSONObject(true);
                d.put("sellDate", date);
                d.put("total", money(total));
                days.add(d);
                c.add(Calendar.DAY_OF_MONTH, -1);
            }
            JSONObject r = new JSONObject(true);
            r.put("today", days.get(0));
            r.put("yesterday", days.get(1));
            r.put("lastSeven", days);
            return r;
        });
    }
}
