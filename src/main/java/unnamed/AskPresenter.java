/*
 * Sends a query for one ask group's entries through SocketClient and passes the reply, a list of
 * AirAskManageInfo, to the caller's ResultCallback.
 */
package unnamed;

import com.raldelor.android.air.connect.business.ask.AskManageRequest;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;

/**
 * 菜品要求列表的读取，经业务中心完成。
 */
public class AskPresenter {

    /**
     * 一个要求组内的全部要求
     */
    public void queryAskList(String askGpId, final ResultCallback<ArrayList<AirAskManageInfo>> callback) {
        SocketClient.create(AskManageRequest.class, new SocketDataCallback<ArrayList<AirAskManageInfo>>() {
            @Override
            public void onResponse(SocketResponse<ArrayList<AirAskManageInfo>> response) {
                // MenuClsAndItemLoader.deliver turns the socket response into the callback's call,
                // the same path AskRequester uses.
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).queryAskList(askGpId);
    }
}
