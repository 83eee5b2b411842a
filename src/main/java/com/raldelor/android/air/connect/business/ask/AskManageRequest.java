/*
 * Requests for dish requirements within a requirement group. Every method returns nothing, so no
 * result comes back from these calls. Prices travel as strings.
 */
package com.raldelor.android.air.connect.business.ask;

/**
 * 业务中心的菜品要求请求（SocketClient 的请求接口）：按要求组查询、添加、修改、删除。
 */
public interface AskManageRequest {

    void queryAskList(String askGpId);

    void addAsk(String askName, String addPrice, String askGpId);

    void updateAsk(String askId, String askName, String addPrice, String askGpId);

    /**
     * Takes the id as an int, while updateAsk takes it as a String.
     */
    void deleteAsk(int askId);
}
