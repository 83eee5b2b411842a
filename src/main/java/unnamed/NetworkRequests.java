package unnamed;

import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.message.MessageSystemBean;

import java.util.List;

/**
 * Requests to the business centre whose answer is handed on as a {@link CompletionCallback}: the
 * shop's system messages.
 */
public class NetworkRequests {

    /** {"service":"SystemMessageRequest","method":"loadSystemMessages","args":[shopId]}. */
    public interface SystemMessageRequest {
        void loadSystemMessages(String shopId);
    }

    /** The shop's system messages, newest first. */
    public static class SystemMessagesResponse {
        public List<MessageSystemBean> messages;
    }

    public static void loadSystemMessages(String shopId, final CompletionCallback<List<MessageSystemBean>> callback) {
        SocketClient.request(SystemMessageRequest.class, new SocketDataCallback<SystemMessagesResponse>() {
            @Override
            public void onResponse(SocketResponse<SystemMessagesResponse> response) {
                List<MessageSystemBean> messages = response.success() && response.data != null ? response.data.messages : null;
                callback.onResult(response.success(), response.code, response.message, messages);
            }
        }).loadSystemMessages(shopId);
    }
}
