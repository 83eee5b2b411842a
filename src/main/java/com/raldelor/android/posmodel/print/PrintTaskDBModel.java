package com.raldelor.android.posmodel.print;

/**
 * A print task as the business centre keeps it: what was printed (the report's name, the table or
 * other number, the department), on which printer, when, its state (1 waiting, 3 failed,
 * 4 printed, 8 timed out) and its attempts (fsTaskDetail, a JSON list of PrintTaskDetailModel).
 */
public class PrintTaskDBModel {
    public int fiPrintNo = 0;
    public int fiStatus = 0;
    public String fsCreateTime = "";
    public String fsDate = "";
    public String fsDeptName = "";
    public String fsHostId = "";
    public String fsOtherNo = "";
    public String fsPrinterName = "";
    public String fsReportName = "";
    public String fsSellNo = "";
    public String fsTaskDetail = "";
    public int is_backup_printer = 0;
    public boolean printAtOnce = false;
    public String titleRemind = "";
    public String uri = "";
    /** The task's document as the host printed it (a page); the terminal keeps it as {@code <uri>.html} with '/' as '_'. */
    public String html = "";
}
