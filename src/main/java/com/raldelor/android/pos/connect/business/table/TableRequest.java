/*
 * Declares the table calls sent to the business centre.
 */
package com.raldelor.android.pos.connect.business.table;

/**
 * 业务中心的桌台请求（SocketClient 的请求接口）：读取区域、桌台及其状态；把订单换到另一桌台；
 * 全部桌台的简要信息；强制解锁桌台；查找点了某菜品（及单位）的桌台。
 */
public interface TableRequest {

    void getTables();

    void changeTable(String orderId, String toTableId);

    void getAllTableInfos();

    void unlockTable(String tableId);

    /**
     * Dish and unit are numeric codes here, not the string ids the other calls use.
     */
    void findTablesWithDish(int itemCd, int unitCd);
}
