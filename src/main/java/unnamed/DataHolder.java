/*
 * Holds state shared by the parts of the ordering page: the hosting Fragment, and an OrderInfo
 * that combines the business centre's order with the table data kept locally before the order
 * exists. Member lookups prefer the server order and fall back to the local table. refresh copies
 * table id, table name and headcount from the server order into the local table data. unbindMember
 * sends the unbind request through SocketClient and turns the socket response into a
 * ResultCallback outcome.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.connect.business.member.MemberRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;

/**
 * 点菜页各部件共用的数据：所在的页面（host）与桌台的订单信息（orderInfo），以及解绑订单会员的请求。
 */
public class DataHolder {
    public Fragment host;
    public OrderInfo orderInfo = new OrderInfo();

    /** 请业务中心解除订单上的会员 */
    public void unbindMember(String orderId, String cardNo, final ResultCallback<ChangeOrderWithMemberResponse> callback) {
        SocketClient.create(MemberRequest.class, new SocketDataCallback<ChangeOrderWithMemberResponse>() {
            @Override
            public void onResponse(SocketResponse<ChangeOrderWithMemberResponse> response) {
                // Exactly one of onSuccess or onFailure is called per response. On failure the
                // caller gets the response's code and message.
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).unbindMember(orderId, cardNo);
    }

    /**
     * 桌台的订单：memberOrder 为业务中心已有的订单（未下单时为 null），tableOrder 为下单前本地的桌台信息；
     * readOnly 时桌台、人数不可改。
     */
    public static class OrderInfo {
        public OrderCache memberOrder;
        public OrderCache tableOrder = new OrderCache();
        public boolean readOnly = false;

        /** 订单上已绑定会员 */
        public boolean hasMemberOrder() {
            // A server order without member info counts as unbound, so getMemberInfo then falls
            // back to the table's member info.
            return memberOrder != null && memberOrder.memberInfoS != null;
        }

        /** 订单或下单前的桌台上绑定了会员 */
        public boolean isMemberBound() {
            // A member bound locally before ordering still counts, even when the server order has
            // no member.
            return hasMemberOrder() || tableOrder.isMember;
        }

        /** 绑定的会员信息：订单上的优先 */
        public OrderMemberInfo getMemberInfo() {
            return hasMemberOrder() ? memberOrder.memberInfoS : tableOrder.memberInfoS;
        }

        public String getShopId() {
            return AppContext.getInstance().shopId;
        }

        public String getStaffId() {
            // With no logged-in user the staff id is the empty string, not null.
            return AppContext.getInstance().currentUser == null ? "" : AppContext.getInstance().currentUser.fsUserId;
        }

        /** 订单换过（换桌等）后，下单前的桌台信息随之改为订单的桌台 */
        public void refresh() {
            // Without a server order nothing is copied, so the locally chosen table and headcount
            // stay unchanged.
            if (memberOrder != null) {
                tableOrder.fsmtableid = memberOrder.fsmtableid;
                tableOrder.fsmtablename = memberOrder.fsmtablename;
                tableOrder.personNum = memberOrder.personNum;
            }
        }
    }
}
