/*
 * Wraps three member calls to the business centre. Each call builds a MemberRequest proxy through
 * SocketClient.create and gets its answer later in a SocketDataCallback. loadConfig reports
 * through a ResultCallback, with separate success and failure paths. queryMember and bindMember
 * report through one CompletionCallback.onResult call, which carries a success flag, the code, the
 * message and the data. In every method, success needs both response.success() and non-null data.
 */
package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.entity.MemberConfig;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.android.pos.connect.business.member.MemberRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 会员: 向业务中心取门店的会员设置、查会员、把会员绑到订单上.
 */
public class MemberService {

    /**
     * 门店的会员设置
     */
    public void loadConfig(final ResultCallback<MemberConfig> callback) {
        SocketClient.create(MemberRequest.class, new SocketDataCallback<MemberConfig>() {
            @Override
            public void onResponse(SocketResponse<MemberConfig> response) {
                // A successful reply that carries no data still counts as a failure, so onSuccess
                // never receives null.
                if (response.success() && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).loadConfig();
    }

    /**
     * 按卡号(或手机号、付款码)查会员
     */
    public void queryMember(String cardNo, final CompletionCallback<QueryMemberInfoResponse> callback) {
        SocketClient.create(MemberRequest.class, new SocketDataCallback<QueryMemberInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<QueryMemberInfoResponse> response) {
                // The code and message are passed even on success, and data may be null on
                // failure, so callers must check the flag first.
                boolean success = response.success() && response.data != null;
                callback.onResult(success, response.code, response.message, response.data);
            }
        }).queryMember(cardNo);
    }

    /**
     * 查会员并绑到订单上; useMemberPrice 为真时订单上的菜品改用会员价
     */
    public void bindMember(String cardNo, String orderId, boolean useMemberPrice,
                           final CompletionCallback<QueryMemberInfoAndBindToOrderResponse> callback) {
        SocketClient.create(MemberRequest.class, new SocketDataCallback<QueryMemberInfoAndBindToOrderResponse>() {
            @Override
            public void onResponse(SocketResponse<QueryMemberInfoAndBindToOrderResponse> response) {
                // The success rule is the same as in queryMember. The order id and the
                // member-price choice only change what the centre does, not how the reply is
                // judged.
                boolean success = response.success() && response.data != null;
                callback.onResult(success, response.code, response.message, response.data);
            }
        }).bindMember(cardNo, orderId, useMemberPrice);
    }
}
