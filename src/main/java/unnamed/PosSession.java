/*
 * Adds the table to the order context for cashier, pre-bill and discount dialogs. Its getters
 * return empty text when neither a table nor an order is present.
 */
package unnamed;

import com.raldelor.android.pos.db.business.MtableDBModel;

/**
 * 收银、预结与优惠弹窗所处理的一桌：桌台与它的订单（订单及会员状态见 OrderContext）。
 */
public class PosSession extends OrderContext {
    public MtableDBModel table;

    public String getOrderId() {
        return order == null ? "" : order.orderID;
    }

    /** 桌台的 id；没有桌台时取订单所在的桌台 */
    public String getTableId() {
        // The table's own id wins; the order's table id is the fallback.
        if (table != null) {
            return table.fsmtableid;
        }
        return order == null ? "" : order.fsmtableid;
    }

    /** 订单已绑定会员，且有会员的资料（已登录） */
    public boolean isMemberLogin() {
        // isMemberEnabled already requires a non-null order, so reading order.memberInfoS here
        // cannot hit a null order.
        return isMemberEnabled() && order.memberInfoS != null;
    }
}
