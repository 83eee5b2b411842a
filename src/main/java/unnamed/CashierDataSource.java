/*
 * Order source for the ordering screen: each method sends one request and reports its result only
 * through the callback given; CashierService implements it.
 */
package unnamed;

import com.raldelor.android.cashier.connect.bean.http.model.CashierTempOrder;
import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.List;

/**
 * 点餐页的订单数据来源：生成临时订单、提交（更新）临时订单、读取未结账订单。
 */
public interface CashierDataSource {

    void genTempOrder(ResultCallback<GenTempOrderResponse> callback);

    void updateTempOrder(OrderCache order, ResultCallback<GenTempOrderResponse> callback);

    void loadTempOrderList(ResultCallback<List<CashierTempOrder>> callback);
}
