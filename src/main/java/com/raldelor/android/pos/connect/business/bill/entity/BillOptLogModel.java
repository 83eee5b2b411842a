/*
 * Database row that logs an amount against a bill number, with whether and when it was uploaded.
 * status() turns the upload code into a display label.
 */
package com.raldelor.android.pos.connect.business.bill.entity;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;

import unnamed.DbColumn;

public class BillOptLogModel extends DBModel {

    /**
     * 账单号
     */
    @DbColumn(name = "fsSellNo")
    public String fsSellNo = "";

    /**
     * 金额
     */
    @DbColumn(name = "fdExpAmt")
    public BigDecimal fdExpAmt = BigDecimal.ZERO;

    /**
     * 上传状态： 0未上传 1上传成功 2上传失败
     */
    @DbColumn(name = "fiUploadStatus")
    public int fiUploadStatus = 0;

    /**
     * 上传时间
     */
    @DbColumn(name = "fsUploadTime")
    public String fsUploadTime = "";

    public String status() {
        String status = "";
        // Codes 0, 1 and 2 map to their labels, and any other value returns an empty string.
        switch (fiUploadStatus) {
            case 0:
                status = "未上传";
                break;
            case 1:
                status = "上传成功";
                break;
            case 2:
                status = "上传失败";
                break;
        }
        return status;
    }
}
