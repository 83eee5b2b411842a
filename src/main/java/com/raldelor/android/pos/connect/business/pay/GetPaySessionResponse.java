/*
 * Socket reply that bundles a payment session with its order cache, fast food order model, bill
 * number, order status and the base data and view data for the payment screen.
 */
package com.raldelor.android.pos.connect.business.pay;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.pay.PaySession;

public class GetPaySessionResponse extends BaseSocketResponse {

    /**
     * Object fields stay null unless the sender fills them, so readers must check each one before
     * use.
     */
    public PaySession paySession=null;
    public OrderCache order = null;
    public FastOrderModel fastOrderModel = null;

    public int billNo = 0;
    //0不需要刷新 1需要刷新下order内容 2账单出摊已经生成
    public int needRefreshOrder = 0;
    //订单状态
    public int orderStatus = 0;
    public PayViewBaseData payBase = null;
    public PayViewBean payView = null;
}
