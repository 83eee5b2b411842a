/*
 * Declares the operation-log calls sent to the business centre.
 */
package com.raldelor.android.pos.connect.business.setting;

/**
 * 业务中心的操作日志请求（SocketClient 的请求接口）：可按哪些条件搜索；从某时间之前取一页日志，
 * 可按桌台、站点、服务员过滤（空串为不限）。
 */
public interface LogSearchRequest {

    void loadSearchParams();

    /**
     * To page back, pass the time of the oldest entry already shown.
     */
    void queryLogs(String beforeLogTime, String tableId, String hostId, String waiterName);
}
