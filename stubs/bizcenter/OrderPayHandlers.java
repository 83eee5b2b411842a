/*
 * Part of the business-centre stand-in (see BizCenter): paying a restaurant (program C) order, as the
 * centre keeps it. It stands in for the centre's cashier on another machine of the shop. It reads and
 * changes the orders only through OrderHandlers.book(center).
 *
 * State: the shop's pay methods (PAY_TYPES: cash, bank card, Alipay, WeChat, credit account), its
 * credit accounts with their remaining credit, and per order the payments made on it (seq, pay method,
 * amount, note); Order.paid is always their sum. A customer's pay code makes a third-party pay order
 * (T1, T2 …) whose state (0 paid, 1 failed) later queries read. Print tasks (the bill of a paid
 * order with its content, PrinterHandlers.bill; the cash box's kick) wait under their number until the terminal asks them printed; they then
 * go to the receipt printers of PrinterHandlers.
 *
 * Socket (service "ThirdPayRequest", the terminal's unnamed.ThirdPayRequest):
 *   prepare(orderId) → {baseData, viewData}: the order's amounts and pay methods, what is left to pay
 *   pay(orderId, payType, amount) → PayResultResponse: a payment by that method (more than what is
 *       left is change; what the cash paid can't give is an overpay, the view's isOverPay 1)
 *   pay(orderId, payCode, amount, needConfirm) → a payment by the customer's pay code (18 to 24
 *       digits; 1… WeChat, 2… Alipay; the method must be one the shop has)
 *   retryPay / refreshStatus / queryPayStatus (orderId, thirdOrderId) → that pay order's state
 *   cancel(orderId, seq) → PayVoidResponse: the payment is voided (a pay-code payment is refunded)
 *   startPay(orderId) → the order is closed as paid when nothing is left (its table is free again)
 *       and its bill is a print task; refused while something is left
 *   getHungInfo() → the credit accounts; deductCredit(orderId, accountId, amount) → a payment on one
 *   load() / send() → the cash box's kick as a print task
 *   queryMemberTicket, freeServiceFee, query, useCoupon, useGroupTicket, payThirdParty: refused with
 *       the reason (no member on the order, no service fee, the method is not opened)
 * "PrintTaskRequest.print(taskIds, deviceId)": prints the waiting tasks.
 * "MealNoRequest.updateMealNo(orderId, mealNo)": the order's meal number.
 * "GroupTicketRequest.queryGroupTicket(platform, code)": refused, no group-buy platform is opened.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderPayHandlers {

    static final String CASH = "10001";
    static final String ALIPAY = "18001";
    static final String WECHAT = "18002";
    static final String CREDIT = "30001";
    static final String[][] PAY_TYPES = {
            {CASH, "现金"}, {"10002", "银行卡"}, {ALIPAY, "支付宝"}, {WECHAT, "微信支付"}, {CREDIT, "挂账"}};

    /** The centre's pay records, credit accounts, pay-code orders and print tasks. */
    static final class Till {
        final Map<String, List<JSONObject>> pays = new LinkedHashMap<>();
        final Map<String, JSONObject> accounts = new LinkedHashMap<>();
        final Map<String, JSONObject> thirdOrders = new LinkedHashMap<>();
        final Map<Integer, String> printTasks = new LinkedHashMap<>();
        int seq;
        int third;
        int task;

        Till() {
            account("C1", "合作单位", new BigDecimal("1000"));
            account("C2", "员工餐", new BigDecimal("200"));
        }

        private void account(String id, String name, BigDecimal credit) {
            JSONObject a = new JSONObject(true);
            a.put("fsCreditAccountId", id);
            a.put("fsCreditAccountName", name);
            a.put("fdCreditAmt", credit);
            accounts.put(id, a);
        }

        List<JSONObject> of(String orderId) {
            return pays.computeIfAbsent(orderId, k -> new ArrayList<>());
        }

        int addTask(String text) {
            task++;
            printTasks.put(task, text);
            return task;
        }
    }

    private OrderPayHandlers() {
    }

    static Till till(BizCenter center) {
        return center.state("dinner.till", Till::new);
    }

    static JSONObject payType(String id) {
        for (String[] t : PAY_TYPES) {
            if (t[0].equals(id)) {
                JSONObject o = new JSONObject(true);
                o.put("payTypeID", t[0]);
                o.put("payName", t[1]);
                return o;
            }
        }
        return null;
    }

    /** The open order, or refused. */
    static OrderHandlers.Order open(BizCenter center, String orderId) throws BizCenter.Refused {
        OrderHandlers.Order o = OrderHandlers.book(center).get(orderId);
        if (!o.open()) {
            throw new BizCenter.Refused(6, "订单已结账");
        }
        return o;
    }

    static BigDecimal paid(Till till, OrderHandlers.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject p : till.of(o.id())) {
            if (!p.getBooleanValue("refunded")) {
                sum = sum.add(p.getBigDecimal("payAmount"));
            }
        }
        return sum;
    }

    static BigDecimal left(OrderHandlers.Order o) {
        BigDecimal left = o.payable().subtract(o.paid);
        return left.signum() > 0 ? left : BigDecimal.ZERO;
    }

    /** PayViewBean: what is left, the change, the payments. */
    static JSONObject view(Till till, OrderHandlers.Order o) {
        JSONObject v = new JSONObject(true);
        v.put("orderID", o.id());
        v.put("amtLeftToPay", left(o));
        BigDecimal change = o.paid.subtract(o.payable());
        v.put("amtNeedChange", change.signum() > 0 ? change : BigDecimal.ZERO);
        v.put("freeServiceFee", 0);
        // 溢收: more change than the cash paid can give (a non-cash payment above what was left)
        BigDecimal cash = BigDecimal.ZERO;
        for (JSONObject p : till.of(o.id())) {
            cash = CASH.equals(p.getJSONObject("data").getString("payTypeID")) ? cash.add(p.getBigDecimal("payAmount")) : cash;
        }
        v.put("isOverPay", change.compareTo(cash) > 0 ? 1 : 0);
        v.put("mealNo", o.order.getString("mealNumber"));
        v.put("payListToShow", new JSONArray(new ArrayList<Object>(till.of(o.id()))));
        return v;
    }

    /** PayViewBaseData: the order's amounts and the shop's pay methods. */
    static JSONObject base(OrderHandlers.Order o) {
        JSONObject b = new JSONObject(true);
        b.put("orderID", o.id());
        b.put("billNO", o.id());
        b.put("tableID", o.tableId());
        b.put("tableName", o.tableName());
        b.put("amtOrigin", o.total());
        b.put("amtDiscounted", o.total().subtract(o.discount()));
        b.put("amtTotalNeedPay", o.payable());
        b.put("amtTotalCanDiscount", o.total());
        JSONArray types = new JSONArray();
        for (String[] t : PAY_TYPES) {
            types.add(payType(t[0]));
        }
        b.put("payTypeList", types);
        b.put("hasFee", 0);
        return b;
    }

    static JSONObject result(Till till, OrderHandlers.Order o) {
        JSONObject r = new JSONObject(true);
        r.put("payFinished", false);
        r.put("payData", view(till, o));
        return r;
    }

    /** Records a payment on the order. */
    static JSONObject addPay(BizCenter center, Till till, OrderHandlers.Order o, JSONObject type, BigDecimal amount,
                             String note, BizCenter.Call call) {
        till.seq++;
        JSONObject p = new JSONObject(true);
        p.put("seq", till.seq);
        p.put("data", type);
        p.put("payAmount", amount);
        p.put("showNote", note == null ? "" : note);
        p.put("status", 1);
        p.put("flags", 0);
        p.put("userId", HostHandlers.userOf(center, call.session()));
        till.of(o.id()).add(p);
        o.paid = paid(till, o);
        center.log("order " + o.id() + " paid " + amount.toPlainString() + " by " + type.getString("payName"));
        return p;
    }

    static JSONObject thirdState(Till till, String orderId, String thirdOrderId) throws BizCenter.Refused {
        JSONObject t = thirdOrderId == null ? null : till.thirdOrders.get(thirdOrderId);
        if (t == null || !t.getString("orderId").equals(orderId)) {
            throw new BizCenter.Refused(6, "支付订单不存在");
        }
        return t;
    }

    public static void install(final BizCenter center) {
        center.on("ThirdPayRequest.prepare", call -> {
            OrderHandlers.Order o = open(center, call.str(0));
            JSONObject r = new JSONObject(true);
            r.put("baseData", base(o));
            r.put("viewData", view(till(center), o));
            return r;
        });
        center.on("ThirdPayRequest.pay", call -> {
            Till till = till(center);
            synchronized (till) {
                OrderHandlers.Order o = open(center, call.str(0));
                if (call.size() == 4) {
                    return payByCode(center, till, o, call);
                }
                JSONObject chosen = call.obj(1);
                JSONObject type = chosen == null ? null : payType(chosen.getString("payTypeID"));
                if (type == null) {
                    throw new BizCenter.Refused(6, "该支付方式未开通");
                }
                BigDecimal amount = call.decimal(2);
                if (amount.signum() <= 0) {
                    throw new BizCenter.Refused(6, "请输入支付金额");
                }
                if (left(o).signum() == 0) {
                    throw new BizCenter.Refused(6, "待支付金额为0");
                }
                JSONObject p = addPay(center, till, o, type, amount, "", call);
                JSONObject r = result(till, o);
                r.put("seqList", java.util.Collections.singletonList(p.getIntValue("seq")));
                return r;
            }
        });
        center.on("ThirdPayRequest.retryPay", call -> thirdResult(center, call));
        center.on("ThirdPayRequest.refreshStatus", call -> thirdResult(center, call));
        center.on("ThirdPayRequest.queryPayStatus", call -> thirdResult(center, call));
        center.on("ThirdPayRequest.cancel", call -> {
            Till till = till(center);
            synchronized (till) {
                OrderHandlers.Order o = open(center, call.str(0));
                JSONObject voided = null;
                for (JSONObject p : till.of(o.id())) {
                    if (p.getIntValue("seq") == call.integer(1)) {
                        voided = p;
                    }
                }
                if (voided == null) {
                    throw new BizCenter.Refused(6, "支付记录不存在");
                }
                till.of(o.id()).remove(voided);
                o.paid = paid(till, o);
                center.log("order " + o.id() + " voided payment " + voided.getIntValue("seq"));
                JSONObject r = new JSONObject(true);
                r.put("payViewBean", view(till, o));
                r.put("printTaskIds", new JSONArray());
                o.prepaid = PrepayHandlers.prepaid(till, o);
                r.put("mPrePayAmt", o.prepaid);
                return r;
            }
        });
        center.on("ThirdPayRequest.startPay", call -> {
            Till till = till(center);
            synchronized (till) {
                OrderHandlers.Order o = open(center, call.str(0));
                if (left(o).signum() > 0) {
                    throw new BizCenter.Refused(6, "账单尚未支付完成");
                }
                OrderHandlers.book(center).close(o, OrderHandlers.Order.PAID);
                List<Object[]> pays = new ArrayList<>();
                for (JSONObject p : till.of(o.id())) {
                    pays.add(new Object[]{p.getJSONObject("data").getString("payName"), p.getBigDecimal("payAmount")});
                }
                JSONObject cut = o.order.getJSONObject("selectOrderDiscountCut");
                String bill = PrinterHandlers.bill("结账单", "门店 " + center.getShopId(), o.order, OrderHandlers.place(o),
                        o.total(), o.discount(), cut == null ? "" : cut.getString("fsDiscountName"), o.payable(), pays,
                        o.paid.subtract(o.payable()));
                JSONObject r = result(till, o);
                r.put("payFinished", true);
                JSONArray tasks = new JSONArray();
                tasks.add(till.addTask(bill));
                r.put("printTaskIds", tasks);
                return r;
            }
        });
        center.on("ThirdPayRequest.load", call -> cashBox(center));
        center.on("ThirdPayRequest.send", call -> cashBox(center));
        center.on("ThirdPayRequest.getHungInfo", call -> {
            JSONObject r = new JSONObject(true);
            r.put("dataList", new JSONArray(new ArrayList<Object>(till(center).accounts.values())));
            return r;
        });
        center.on("ThirdPayRequest.deductCredit", call -> {
            Till till = till(center);
            synchronized (till) {
                OrderHandlers.Order o = open(center, call.str(0));
                JSONObject account = till.accounts.get(call.str(1));
                if (account == null) {
                    throw new BizCenter.Refused(6, "挂账账户不存在");
                }
                BigDecimal amount = call.decimal(2);
                if (amount.signum() <= 0 || amount.compareTo(left(o)) > 0) {
                    throw new BizCenter.Refused(6, "挂账金额不正确");
                }
                if (account.getBigDecimal("fdCreditAmt").compareTo(amount) < 0) {
                    throw new BizCenter.Refused(6, "该账户挂账额度不足");
                }
                account.put("fdCreditAmt", account.getBigDecimal("fdCreditAmt").subtract(amount));
                addPay(center, till, o, payType(CREDIT), amount, account.getString("fsCreditAccountName"), call);
                return result(till, o);
            }
        });
        center.on("ThirdPayRequest.queryMemberTicket", call -> {
            open(center, call.str(0));
            throw new BizCenter.Refused(6, "该订单未关联会员");
        });
        center.on("ThirdPayRequest.freeServiceFee", call -> {
            open(center, call.str(0));
            throw new BizCenter.Refused(6, "该订单没有服务费");
        });
        for (String method : new String[]{"query", "useCoupon", "useGroupTicket", "payThirdParty"}) {
            center.on("ThirdPayRequest." + method, call -> {
                open(center, call.str(0));
                throw new BizCenter.Refused(6, "该支付方式未开通");
            });
        }
        center.on("GroupTicketRequest.queryGroupTicket", call -> {
            throw new BizCenter.Refused(6, "未开通团购券平台");
        });
        center.on("MealNoRequest.updateMealNo", call -> {
            OrderHandlers.Order o = open(center, call.str(0));
            o.order.put("mealNumber", call.str(1));
            return null;
        });
        center.on("PrintTaskRequest.print", call -> {
            Till till = till(center);
            JSONArray ids = call.args.getJSONArray(0);
            for (int i = 0; ids != null && i < ids.size(); i++) {
                String text;
                synchronized (till) {
                    text = till.printTasks.remove(ids.getInteger(i));
                }
                if (text == null) {
                    throw new BizCenter.Refused(6, "打印任务不存在：" + ids.get(i));
                }
                PrinterHandlers.printReceipt(center, text);
            }
            return null;
        });
    }

    /** A payment by the customer's pay code: a third-party pay order, paid at once. */
    private static JSONObject payByCode(BizCenter center, Till till, OrderHandlers.Order o, BizCenter.Call call)
            throws BizCenter.Refused {
        String code = call.str(1);
        if (code == null || !code.matches("[12]\\d{17,23}")) {
            throw new BizCenter.Refused(6, "付款码不正确");
        }
        JSONObject type = payType(code.startsWith("1") ? WECHAT : ALIPAY);
        BigDecimal amount = call.decimal(2);
        if (amount.signum() <= 0 || amount.compareTo(left(o)) > 0) {
            throw new BizCenter.Refused(6, "支付金额不正确");
        }
        till.third++;
        String thirdOrderId = "T" + till.third;
        JSONObject t = new JSONObject(true);
        t.put("orderId", o.id());
        t.put("code", code);
        t.put("amount", amount);
        t.put("status", 0);
        till.thirdOrders.put(thirdOrderId, t);
        JSONObject p = addPay(center, till, o, type, amount, "", call);
        t.put("seq", p.getIntValue("seq"));
        JSONObject r = result(till, o);
        r.put("seqList", java.util.Collections.singletonList(p.getIntValue("seq")));
        r.put("thirdPayStatus", 0);
        r.put("thirdPayOrderID", thirdOrderId);
        return r;
    }

    private static JSONObject thirdResult(BizCenter center, BizCenter.Call call) throws BizCenter.Refused {
        Till till = till(center);
        synchronized (till) {
            OrderHandlers.Order o = OrderHandlers.book(center).get(call.str(0));
            JSONObject t = thirdState(till, o.id(), call.str(1));
            JSONObject r = result(till, o);
            r.put("thirdPayStatus", t.getIntValue("status"));
            r.put("thirdPayOrderID", call.str(1));
            return r;
        }
    }

    private static JSONObject cashBox(BizCenter center) {
        Till till = till(center);
        JSONObject r = new JSONObject(true);
        JSONArray tasks = new JSONArray();
        synchronized (till) {
            tasks.add(till.addTask("开钱箱"));
        }
        r.put("printTaskNoList", tasks);
        return r;
    }
}
