/*
 * Each action builds an AskManageRequest through SocketClient with a reply handler and calls the
 * matching add, update or delete method; the reply's string data goes to the caller's
 * ResultCallback.
 */
package unnamed;

import com.raldelor.android.air.connect.business.ask.AskManageRequest;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 菜品要求的添加、修改、删除，经业务中心完成。
 */
public class AskRequester {

    public void add(String askName, String addPrice, String askGpId, ResultCallback<String> callback) {
        SocketClient.create(AskManageRequest.class, reply(callback)).addAsk(askName, addPrice, askGpId);
    }

    public void update(String askId, String askName, String addPrice, String askGpId, ResultCallback<String> callback) {
        SocketClient.create(AskManageRequest.class, reply(callback)).updateAsk(askId, askName, addPrice, askGpId);
    }

    /**
     * Unlike add and update, delete takes the ask id as an int.
     */
    public void delete(int askId, ResultCallback<String> callback) {
        SocketClient.create(AskManageRequest.class, reply(callback)).deleteAsk(askId);
    }

    /**
     * All three actions share this handler, so they report results through the same
     * MenuClsAndItemLoader.deliver path.
     */
    private static SocketDataCallback<String> reply(final ResultCallback<String> callback) {
        return new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        };
    }
}
