/*
 * Declares the printer management calls sent to the business centre.
 */
package com.raldelor.android.pos.connect.business.print;

/**
 * 业务中心的打印机管理请求（SocketClient 的请求接口）：读取、添加、修改、删除打印机。
 */
public interface PrinterManageRequest {

    void loadPrinters();

    void addPrinter(PrinterItem printer);

    void updatePrinter(PrinterItem printer);

    /**
     * Deletes by id alone, while adding and updating send the whole printer.
     */
    void deletePrinter(int printerId);
}
