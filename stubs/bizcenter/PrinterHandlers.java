/*
 * Part of the business-centre stand-in (see BizCenter): the printers the centre keeps for the shop
 * (PrinterManageRequest of program B's printer management). The centre prints its receipts (bills,
 * handovers, reports) on the printers marked isUseHost (收银小票), and the kitchen tickets (制作单) of
 * newly ordered, returned or rushed dishes on the printers marked isUseMake that make the dishes'
 * menu classes (menuClsIds; none named: every class), through the printer stand-in
 * (printer.PrinterDevice), and keeps each as a print task (PrintTaskHandlers). bill(…) writes a bill
 * with the order's content: the shop, the dishes with quantity, amount and notes, the totals, the
 * discount, the payments and the change.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.connect.business.print.PrinterItem;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import printer.PrinterDevice;

public final class PrinterHandlers {

    /** The printers, in the order they were added. */
    public static final class Printers {
        public final List<PrinterItem> list = new ArrayList<>();
        int nextId = 1;

        PrinterItem byId(int id) {
            for (PrinterItem printer : list) {
                if (printer.id == id) {
                    return printer;
                }
            }
            return null;
        }
    }

    private PrinterHandlers() {
    }

    public static Printers printers(BizCenter center) {
        return center.state("printers", Printers::new);
    }

    /**
     * Prints text on every printer that prints receipts; refused when there is none or one fails.
     * Each receipt is kept as a print task (PrintTaskHandlers), printed or failed.
     */
    public static void printReceipt(BizCenter center, String text) throws BizCenter.Refused {
        try {
            PrintTaskHandlers.record(center, text, send(center, text), 4);
        } catch (BizCenter.Refused e) {
            PrintTaskHandlers.record(center, text, receiptPrinters(center), 3);
            throw e;
        }
    }

    /** Sends text to the receipt printers; gives their names, or refused as printReceipt. */
    static String send(BizCenter center, String text) throws BizCenter.Refused {
        int printed = 0;
        for (PrinterItem printer : printers(center).list) {
            if (!printer.isUseHost) {
                continue;
            }
            try {
                PrinterDevice.print(printer.type, address(printer), text);
                printed++;
            } catch (IOException e) {
                throw new BizCenter.Refused(6, "打印机" + printer.name + "打印失败：" + e.getMessage());
            }
        }
        if (printed == 0) {
            throw new BizCenter.Refused(6, "没有打印收银小票的打印机");
        }
        return receiptPrinters(center);
    }

    /** The make printers (isUseMake) that make the menu class: those that name it, or name no class. */
    static List<PrinterItem> makePrinters(BizCenter center, String clsId) {
        List<PrinterItem> makers = new ArrayList<>();
        for (PrinterItem printer : printers(center).list) {
            if (printer.isUseMake && (printer.menuClsIds == null || printer.menuClsIds.isEmpty()
                    || printer.menuClsIds.contains(clsId))) {
                makers.add(printer);
            }
        }
        return makers;
    }

    /**
     * The kitchen tickets of what changed on the order from before (null: a new order) to after: the
     * dishes ordered since (more bought) and returned (more voided).
     */
    static void printChanges(BizCenter center, JSONObject before, JSONObject after, String place) {
        List<Object[]> lines = new ArrayList<>();
        JSONArray dishes = after.getJSONArray("originMenuList");
        for (int i = 0; dishes != null && i < dishes.size(); i++) {
            JSONObject item = dishes.getJSONObject(i);
            JSONObject biz = item.getJSONObject("menuBiz");
            JSONObject old = before == null ? null : line(before, biz == null ? null : biz.getString("uniq"));
            JSONObject oldBiz = old == null ? null : old.getJSONObject("menuBiz");
            BigDecimal ordered = decimal(biz, "buyNum").subtract(decimal(oldBiz, "buyNum"));
            BigDecimal returned = decimal(biz, "voidNum").subtract(decimal(oldBiz, "voidNum"));
            if (ordered.signum() > 0) {
                lines.add(new Object[]{item, "", ordered});
            }
            if (returned.signum() > 0) {
                lines.add(new Object[]{item, "【退菜】", returned});
            }
        }
        printTickets(center, after, place, lines);
    }

    /** The kitchen tickets of the order's dishes rushed (催菜): what is left of each. */
    static void printRushed(BizCenter center, JSONObject order, String place, JSONArray uniqs) {
        List<Object[]> lines = new ArrayList<>();
        for (int i = 0; uniqs != null && i < uniqs.size(); i++) {
            JSONObject item = line(order, uniqs.getString(i));
            JSONObject biz = item == null ? null : item.getJSONObject("menuBiz");
            if (item != null) {
                lines.add(new Object[]{item, "【催菜】", decimal(biz, "buyNum").subtract(decimal(biz, "voidNum"))});
            }
        }
        printTickets(center, order, place, lines);
    }

    /** Each make printer prints the lines of the classes it makes, as one ticket; a failure is kept as a failed task. */
    private static void printTickets(BizCenter center, JSONObject order, String place, List<Object[]> lines) {
        for (PrinterItem printer : printers(center).list) {
            StringBuilder body = new StringBuilder();
            for (Object[] line : lines) {
                JSONObject item = (JSONObject) line[0];
                if (!makePrinters(center, item.getString("categoryCode")).contains(printer)) {
                    continue;
                }
                body.append(line[1]).append(item.getString("name")).append(" x")
                        .append(((BigDecimal) line[2]).stripTrailingZeros().toPlainString()).append(unit(item)).append('\n');
                String note = item.getJSONObject("menuBiz") == null ? "" : item.getJSONObject("menuBiz").getString("note");
                if (note != null && !note.isEmpty()) {
                    body.append("  要求：").append(note).append('\n');
                }
            }
            if (body.length() == 0) {
                continue;
            }
            String text = "制作单 " + order.getString("orderID") + " " + place + "\n"
                    + "桌台/牌号：" + place + "\n" + "时间：" + now() + "\n" + "--------\n" + body;
            try {
                PrinterDevice.print(printer.type, address(printer), text);
                PrintTaskHandlers.record(center, text, printer.name, printer.name, 4);
            } catch (IOException e) {
                PrintTaskHandlers.record(center, text, printer.name, printer.name, 3);
                center.log("打印机" + printer.name + "打印制作单失败：" + e.getMessage());
            }
        }
    }

    /** Prints text again on the make printer named (a kitchen ticket's reprint); refused when it fails. */
    static String sendTo(BizCenter center, String name, String text) throws BizCenter.Refused {
        for (PrinterItem printer : printers(center).list) {
            if (printer.name.equals(name)) {
                try {
                    PrinterDevice.print(printer.type, address(printer), text);
                    return name;
                } catch (IOException e) {
                    throw new BizCenter.Refused(6, "打印机" + name + "打印失败：" + e.getMessage());
                }
            }
        }
        throw new BizCenter.Refused(6, "打印机" + name + "不存在");
    }

    /**
     * A bill's text: its first line "<title> <order> <table or meal number>", the shop, the dishes
     * (quantity, amount, notes), the total, the discount, what is payable, each payment
     * ([pay name, amount]) and the change.
     */
    static String bill(String title, String shopName, JSONObject order, String place, BigDecimal total,
                       BigDecimal discount, String discountName, BigDecimal payable, List<Object[]> pays, BigDecimal change) {
        StringBuilder text = new StringBuilder();
        text.append(title).append(' ').append(order.getString("orderID")).append(' ').append(place).append('\n');
        text.append(shopName).append('\n');
        text.append("单号：").append(order.getString("orderID")).append('\n');
        text.append("桌台/牌号：").append(place).append('\n');
        text.append("时间：").append(now()).append('\n');
        text.append("--------\n");
        JSONArray dishes = order.getJSONArray("originMenuList");
        for (int i = 0; dishes != null && i < dishes.size(); i++) {
            JSONObject item = dishes.getJSONObject(i);
            JSONObject biz = item.getJSONObject("menuBiz");
            BigDecimal qty = decimal(biz, "buyNum").subtract(decimal(biz, "voidNum"));
            if (qty.signum() <= 0) {
                continue;
            }
            text.append(item.getString("name")).append(" x").append(qty.stripTrailingZeros().toPlainString())
                    .append(unit(item)).append(" ¥").append(money(decimal(biz, "totalPrice"))).append('\n');
            String note = biz == null ? "" : biz.getString("note");
            if (note != null && !note.isEmpty()) {
                text.append("  要求：").append(note).append('\n');
            }
        }
        text.append("--------\n");
        text.append("合计：¥").append(money(total)).append('\n');
        if (discount.signum() != 0) {
            text.append("优惠").append(discountName == null || discountName.isEmpty() ? "" : "（" + discountName + "）")
                    .append("：-¥").append(money(discount)).append('\n');
        }
        text.append("应付：¥").append(money(payable)).append('\n');
        for (Object[] pay : pays) {
            text.append(pay[0]).append("：¥").append(money((BigDecimal) pay[1])).append('\n');
        }
        if (change.signum() > 0) {
            text.append("找零：¥").append(money(change)).append('\n');
        }
        return text.toString();
    }

    private static JSONObject line(JSONObject order, String uniq) {
        JSONArray dishes = order.getJSONArray("originMenuList");
        for (int i = 0; uniq != null && dishes != null && i < dishes.size(); i++) {
            JSONObject biz = dishes.getJSONObject(i).getJSONObject("menuBiz");
            if (biz != null && uniq.equals(biz.getString("uniq"))) {
                return dishes.getJSONObject(i);
            }
        }
        return null;
    }

    private static String unit(JSONObject item) {
        JSONObject unit = item.getJSONObject("currentUnit");
        return unit == null || unit.getString("fsOrderUint") == null ? "" : unit.getString("fsOrderUint");
    }

    private static BigDecimal decimal(JSONObject o, String key) {
        BigDecimal v = o == null ? null : o.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String receiptPrinters(BizCenter center) {
        StringBuilder names = new StringBuilder();
        for (PrinterItem printer : printers(center).list) {
            if (printer.isUseHost) {
                names.append(names.length() == 0 ? "" : ",").append(printer.name);
            }
        }
        return names.toString();
    }

    public static void install(final BizCenter center) {
        String p = "PrinterManageRequest.";
        center.on(p + "loadPrinters", call -> printers(center).list);
        center.on(p + "addPrinter", call -> {
            Printers printers = printers(center);
            PrinterItem printer = call.arg(0, PrinterItem.class);
            check(printers, printer, null);
            printer.id = printers.nextId++;
            printers.list.add(printer);
            center.log("printer added: " + printer);
            return true;
        });
        center.on(p + "updatePrinter", call -> {
            Printers printers = printers(center);
            PrinterItem change = call.arg(0, PrinterItem.class);
            PrinterItem printer = change == null ? null : printers.byId(change.id);
            if (printer == null) {
                throw new BizCenter.Refused(6, "打印机不存在");
            }
            check(printers, change, printer);
            printers.list.set(printers.list.indexOf(printer), change);
            return true;
        });
        center.on(p + "deletePrinter", call -> {
            Printers printers = printers(center);
            PrinterItem printer = printers.byId(call.integer(0));
            if (printer == null) {
                throw new BizCenter.Refused(6, "打印机不存在");
            }
            printers.list.remove(printer);
            return true;
        });
    }

    private static void check(Printers printers, PrinterItem printer, PrinterItem self) throws BizCenter.Refused {
        if (printer == null || printer.name == null || printer.name.trim().isEmpty()) {
            throw new BizCenter.Refused(6, "打印机名称不能为空");
        }
        if (empty(address(printer))) {
            throw new BizCenter.Refused(6, printer.type == 7 ? "请选择蓝牙设备" : "IP地址不能为空");
        }
        for (PrinterItem other : printers.list) {
            if (other != self && other.name.equals(printer.name)) {
                throw new BizCenter.Refused(6, "打印机" + printer.name + "已存在");
            }
        }
    }

    /** Where the printer is reached: a Bluetooth printer by its device (fsStr1), a network one by its IP. */
    static String address(PrinterItem printer) {
        return printer.type == 7 ? printer.fsStr1 : printer.ip;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
