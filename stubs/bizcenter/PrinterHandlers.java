/*
 * Part of the business-centre stand-in (see BizCenter): the printers the centre keeps for the shop
 * (PrinterManageRequest of program B's printer management). The centre prints its receipts on the
 * printers marked isUseHost, through the printer stand-in (printer.PrinterDevice), and keeps each as a
 * print task (PrintTaskHandlers).
 */
package bizcenter;

import com.raldelor.android.pos.connect.business.print.PrinterItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
