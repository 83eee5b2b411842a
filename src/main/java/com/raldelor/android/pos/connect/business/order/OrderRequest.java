/*
 * Declares the table-order calls sent to the business centre; each method names one action, and
 * dishes are picked by their uniq ids.
 */
package com.raldelor.android.pos.connect.business.order;

import com.raldelor.android.pos.connect.business.bean.BatchTurnDishesRequest;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

/**
 * 业务中心的桌台订单请求（SocketClient 的请求接口）：开台、读取订单、保存点菜、改人数、拼桌，
 * 以及菜品的催菜、退菜、起菜、转菜与优惠。
 */
public interface OrderRequest {

    /**
     * personNum is the guest count the order opens with; changePersonNum changes it later.
     */
    void openTable(String tableId, String tableName, int personNum);

    /**
     * Reads an order by its own id, while getTableOrder finds it from the table it sits on.
     */
    void getOrder(String orderId);

    void getTableOrder(String tableId);

    /**
     * Sends the whole order, so the dishes ordered are saved together in one call.
     */
    void updateOrder(OrderCache order);

    void changePersonNum(String orderId, int personNum);

    void combineTable(String tableId);

    /**
     * reason goes with the hurry request, as the authorisation reason does for discounts.
     */
    void hurryItems(String orderId, List<String> uniqs, String reason);

    /**
     * Takes item models rather than uniq strings, so each entry can carry more than the dish's id.
     */
    void voidItems(String orderId, List<VoidMenuItemModel> items);

    void wakeUpItems(String orderId, List<String> uniqs);

    /**
     * Takes one request bean, so the source, the target and the dishes travel together.
     */
    void batchTurnDishes(BatchTurnDishesRequest request);

    /** 菜品的优惠：会员价、VIP 价、赠送或折扣方案（discountId 为空即不打折），附授权时选的理由 */
    void applyDiscount(String tableId, String orderId, List<String> uniqs, boolean memberPrice, boolean vipPrice,
                       boolean gift, String discountId, String reason);
}
