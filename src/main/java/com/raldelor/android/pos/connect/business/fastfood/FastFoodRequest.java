package com.raldelor.android.pos.connect.business.fastfood;

/**
 * 业务中心的快餐请求（SocketClient 的请求接口）：按账单来源开一张快餐单。
 */
public interface FastFoodRequest {

    void startOrder(String billSourceId);
}
