/*
 * Wraps two member lookups behind callbacks. A group-buying ticket query goes to the business
 * centre over SocketClient, and its reply becomes onSuccess or onFailure. A card's score history
 * is fetched a batch at a time from the cloud through PosCloud, and that reply goes straight to
 * the caller's NetCallback. The two methods share no state.
 */
package com.raldelor.android.pos.business.member.api;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.entity.GroupTicket;
import com.raldelor.android.pos.component.datasync.net.PosCloud;
import com.raldelor.android.pos.component.member.net.MemberHistoryScoreSearchRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.NetCallback;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * 会员与券的查询。
 */
public class MemberApi {

    /**
     * 业务中心的团购券请求（经 SocketClient 发送）。
     */
    public interface GroupTicketRequest {
        void queryGroupTicket(String platform, String code);
    }

    /**
     * 按平台与券码查团购券。
     */
    public static void queryGroupTicket(String platform, String code, final ResultCallback<GroupTicket> callback) {
        // SocketClient.request returns a GroupTicketRequest tied to this callback, and calling
        // queryGroupTicket on it sends the query.
        SocketClient.request(GroupTicketRequest.class, new SocketDataCallback<GroupTicket>() {
            @Override
            public void onResponse(SocketResponse<GroupTicket> response) {
                // A reply that reports success but carries no data still counts as a failure,
                // passed on with the reply's code and message.
                if (response.success() && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).queryGroupTicket(platform, code);
    }

    /**
     * 查会员卡的历史积分: 从编号 lastId 的记录之后取一批（第一次传 0）。
     */
    public static void queryScoreHistory(String cardNo, int lastId, NetCallback callback) {
        MemberHistoryScoreSearchRequest request = new MemberHistoryScoreSearchRequest();
        request.card_no = cardNo;
        request.last_id = lastId;
        PosCloud.execute(request, callback);
    }
}
