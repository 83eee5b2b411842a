/*
 * Stores the current state of one dining table in the tableBiz table, keyed by table id. It holds
 * the current bill number, table state, share-bill and lock flags, the opening and updating users,
 * prepayment and pre-statement status, and the order source. Fields start at defaults such as
 * fsmtablesteid "1" and fistatus 1. hasUnConfirmedRapid is the only logic, and it reads the flag
 * bitmask together with extra_order, so code that sets or clears bit value 4 of flag has to keep
 * extra_order in step.
 */
package com.raldelor.android.pos.db.business.table;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * des 餐位扩展
 */

@DbTable(name = "tableBiz")
public class TableBizModel extends DBModel {

    /**************************
     * 餐位id
     **************************/
    @DbColumn(name = "fsmtableid", primaryKey = true)
    public String fsmtableid = "";
    /**************************
     * 区域id 手机端占用 区域id 用于展示5状态
     **************************/
    @DbColumn(name = "fsmareaid")
    public String fsmareaid = "";

    /**************************
     * 账单号
     **************************/
    @DbColumn(name = "fssellno")
    public String fssellno = "";
    /**************************
     * 餐位状态
     **************************/
    @DbColumn(name = "fsmtablesteid")
    public String fsmtablesteid = "1";

    /**************************
     * 餐位指引
     **************************/
    @DbColumn(name = "fshint")
    public String fshint = "";

    /**************************
     * 是否是拼台
     **************************/
    @DbColumn(name = "fisharebills")
    public int fisharebills = 0;

    /**************************
     * 餐位状态
     **************************/
    @DbColumn(name = "fistatus")
    public int fistatus = 1;
    /**
     * 开台编号，使用dba 返回
     */
    @DbColumn(name = "fiopenjob")
    public int fiopenjob = 0;
    /**
     * 开台人
     */
    @DbColumn(name = "fsopenusername")
    public String fsopenusername = "";
    /**
     * 开台时间
     */
    @DbColumn(name = "fsopenhstime")
    public String fsopenhstime = "";
    /**
     * 吧台预付款标识：0正常，1预付款结账完成，2预付款退款完成
     */
    @DbColumn(name = "prePayFlag")
    public int prePayFlag = 0;
    /**
     * 如果是预付款结账完成或者退款完成
     */
    @DbColumn(name = "fioccupyflag")
    public int fioccupyflag = 0;
    /**
     * 如果是预付款结账完成，发送微信付款消息
     */
    @DbColumn(name = "fiwxmsgflag")
    public int fiwxmsgflag = 0;
    /**
     * 占用标识上一次操作的PC信息
     */
    @DbColumn(name = "fsupdatetime")
    public String fsupdatetime = "";
    /**
     * 占台操作人ID
     */
    @DbColumn(name = "fsupdateuserid")
    public String fsupdateuserid = "";
    /**
     * 占台操作人名
     */
    @DbColumn(name = "fsupdateusername")
    public String fsupdateusername = "";
    /**
     * 预结状态
     */
    @DbColumn(name = "prestatmentstatus")
    public int prestatmentstatus = 0;
    /**
     * 扫码点单状态
     */
    @DbColumn(name = "ordersource")
    public int ordersource = 0;
    /**
     * 菜品相关标识，用于速点中和通知播报中
     */
    @DbColumn(name = "flag")
    public int flag = 0;
    /**
     * order_dishes 的标识位，标识本次点单内容，保存在本地要用于后续的订单撤销
     */

    @DbColumn(name = "extra_order")
    public String extra_order = "";

    // 表示当前餐台被锁定状态
    //0=未锁定，1=锁定
    @DbColumn(name = "lockedStatus")
    public int lockedStatus = 0;
    //当前锁定餐台的POS机用户ID
    @DbColumn(name = "lockedUserID")
    public String lockedUserID = "";
    //当前锁定餐台的POS机用户名
    @DbColumn(name = "lockedUserName")
    public String lockedUserName = "";

    //当前锁定餐台的POS机用户所在的HostID
    @DbColumn(name = "lockedHostId")
    public String lockedHostId = "";

    /**
     * 获取当前餐位是否有需要确认的即速点单
     */
    public boolean hasUnConfirmedRapid() {
        // Returns true only when bit value 4 of flag is set and extra_order is non-empty;
        // TextUtils.isEmpty also treats null as empty. For example, flag 5 (binary 101) or 6 (110)
        // with extra_order set gives true, while flag 3 gives false whatever extra_order holds.
        return (flag & 4) == 4 && !TextUtils.isEmpty(extra_order);
    }
}
