/*
 * Part of the business-centre stand-in (see BizCenter): the print tasks the centre keeps for program
 * C's print monitor. Every receipt the centre prints (PrinterHandlers.printReceipt: a paid order's
 * bill, a shift's handover, a report, the cash box's kick) and every kitchen ticket (制作单, on a make
 * printer: its department) is recorded here as a task: its name, bill number and table from the
 * text's first line ("结账单 <order> <table>"), the printers it went to, when (and the business date),
 * its document (html: the printed text as a page, which the terminal keeps as <uri>.html for 重打), and
 * each attempt: printed (4), or failed (3) when there is no receipt printer or one can't be reached
 * (the printer stand-in refuses a printer without an address, so a test makes a printer fail by
 * giving it none). The centre prints each task at once, so every task is flagged printAtOnce.
 *
 * Socket (service "PrintMonitorRequest", the terminal's unnamed.PrintMonitorRequest):
 *   loadTasks(status, date) → [PrintTaskDBModel] of the business date, newest first (status 0 all)
 *   loadBackupPrinterCount() → how many printers print for another one (the shop's printers have
 *       no backup, so none)
 *   reprint(printNo) → the task printed again (a kitchen ticket on its make printer, a receipt on the
 *       receipt printers): a new attempt, its state that of the attempt
 *
 * Push: a device's "xmpp/reprint" [printNo, hostId, operator] (the print monitor's 重打 confirmed)
 * is the host's to carry out: the task is printed again as above, the outcome kept in the log.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PrintTaskHandlers {

    /** The tasks by number, and the text of each. */
    public static final class Tasks {
        public final Map<Integer, JSONObject> tasks = new LinkedHashMap<>();
        final Map<Integer, String> texts = new LinkedHashMap<>();
        int nextNo = 1;
    }

    private PrintTaskHandlers() {
    }

    public static Tasks tasks(BizCenter center) {
        return center.state("printTasks", Tasks::new);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Records a receipt printed on the printers named (status 4) or that failed (3). */
    public static synchronized void record(BizCenter center, String text, String printers, int status) {
        record(center, text, printers, "", status);
    }

    /** Records a print job of the department (the make printer of a kitchen ticket, "" for a receipt). */
    public static synchronized void record(BizCenter center, String text, String printers, String dept, int status) {
        Tasks state = tasks(center);
        String[] head = text.split("\n", 2)[0].trim().split("\\s+");
        JSONObject task = new JSONObject(true);
        int no = state.nextNo++;
        task.put("fiPrintNo", no);
        task.put("fsReportName", head[0]);
        task.put("fsSellNo", head.length > 1 ? head[1] : "");
        task.put("fsOtherNo", head.length > 2 ? head[2] : "");
        task.put("fsDeptName", dept);
        task.put("fsPrinterName", printers);
        task.put("fsCreateTime", now());
        task.put("fsDate", ShiftHandlers.shifts(center).businessDate);
        task.put("uri", "print/" + no);
        task.put("is_backup_printer", 0);
        task.put("printAtOnce", true);
        task.put("fsTaskDetail", new JSONArray().toJSONString());
        task.put("html", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head>\n<body><pre>"
                + escape(text) + "</pre></body></html>\n");
        state.tasks.put(no, task);
        state.texts.put(no, text);
        attempt(task, status);
    }

    private static void attempt(JSONObject task, int status) {
        JSONArray details = JSONArray.parseArray(task.getString("fsTaskDetail"));
        JSONObject detail = new JSONObject(true);
        detail.put("printNumber", details.size() + 1);
        detail.put("status", status);
        detail.put("time", now());
        details.add(detail);
        task.put("fsTaskDetail", details.toJSONString());
        task.put("fiStatus", status);
    }

    public static void install(final BizCenter center) {
        String p = "PrintMonitorRequest.";
        center.on(p + "loadTasks", call -> {
            int status = call.integer(0);
            String date = call.str(1);
            List<Object> list = new ArrayList<>();
            synchronized (PrintTaskHandlers.class) {
                for (JSONObject task : tasks(center).tasks.values()) {
                    if ((status == 0 || task.getIntValue("fiStatus") == status)
                            && (date == null || date.isEmpty() || date.equals(task.getString("fsDate")))) {
                        list.add(task.clone());
                    }
                }
            }
            Collections.reverse(list);
            return new JSONArray(list);
        });

        center.on(p + "loadBackupPrinterCount", call -> 0);

        center.on(p + "reprint", call -> {
            reprint(center, call.integer(0));
            return new JSONObject();
        });
    }

    /** Prints task no again: a new attempt, printed (4) or failed (3, and refused). */
    static void reprint(BizCenter center, int no) throws BizCenter.Refused {
        JSONObject task;
        String text;
        synchronized (PrintTaskHandlers.class) {
            task = tasks(center).tasks.get(no);
            text = tasks(center).texts.get(no);
        }
        if (task == null) {
            throw new BizCenter.Refused(6, "打印任务不存在：" + no);
        }
        String dept = task.getString("fsDeptName");
        try {
            task.put("fsPrinterName", dept.isEmpty() ? PrinterHandlers.send(center, text) : PrinterHandlers.sendTo(center, dept, text));
            synchronized (PrintTaskHandlers.class) {
                attempt(task, 4);
            }
        } catch (BizCenter.Refused e) {
            synchronized (PrintTaskHandlers.class) {
                attempt(task, 3);
            }
            throw e;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("$", "&#36;");
    }

    /** A device pushed "xmpp/reprint" with its data [printNo, hostId, operator]. */
    static void reprintPushed(BizCenter center, String data) {
        JSONArray args = JSONArray.parseArray(data);
        try {
            reprint(center, args.getIntValue(0));
            center.log("reprint " + args.getIntValue(0) + " by " + args.getString(2));
        } catch (BizCenter.Refused e) {
            center.log("reprint " + args.getIntValue(0) + " refused: " + e.getMessage());
        }
    }
}
