/*
 * Wraps HostBindRequest calls to the business centre. Both bind variants inspect the reply first:
 * on code 0 they store the host id under key 802 and switch host mode off in SyncState, and only
 * then pass the reply to the caller's callback. The other three calls hand the caller's callback
 * straight to the request.
 */
package unnamed;

import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.bind.HostBindRequest;
import com.raldelor.android.pos.connect.business.bind.bean.BindHostResponse;
import com.raldelor.android.pos.connect.business.host.GetHostStatusManagerResponse;
import com.raldelor.android.pos.connect.business.test.CheckBizCenterResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * This terminal's dealings with the business centre about the shop's hosts (stations): binding this
 * device to one of them (a bound device keeps the host's id, 802, and is a deputy), whether the
 * centre is up, the hosts' states, and a reset of the sync time.
 */
public class HostBinder {

    public static void bind(final String hostId, String deviceId, final SocketCallback<SocketResponse<BindHostResponse>> callback) {
        // The wrapper forwards every hook it overrides to the caller's callback. Only process also
        // records the binding, and it does so before forwarding, so success handlers already find
        // the new host stored.
        SocketClient.create(HostBindRequest.class, new SocketCallback<SocketResponse<BindHostResponse>>() {
            @Override
            public void process(SocketResponse response) {
                bound(hostId, response);
                callback.process(response);
            }

            @Override
            public void handleRawResponse(SocketResponse response) {
                callback.handleRawResponse(response);
            }

            @Override
            public void onResponse(SocketResponse<BindHostResponse> response) {
                callback.onResponse(response);
            }

            @Override
            public void handleResponse(SocketResponse<BindHostResponse> response) {
                callback.handleResponse(response);
            }
        }).bindHost(hostId, deviceId);
    }

    public static void bindHost(final String hostId, String deviceId, final SocketDataCallback<BindHostResponse> callback) {
        SocketClient.create(HostBindRequest.class, new SocketDataCallback<BindHostResponse>() {
            @Override
            public void onResponse(SocketResponse<BindHostResponse> response) {
                // This variant records the binding in onResponse instead, again before the caller
                // hears of it.
                bound(hostId, response);
                callback.onResponse(response);
            }
        }).bindHost(hostId, deviceId);
    }

    public static void checkBizCenter(SocketDataCallback<CheckBizCenterResponse> callback) {
        // Nothing is wrapped here, so the caller's callback receives the reply as it comes.
        SocketClient.create(HostBindRequest.class, callback).checkBizCenter();
    }

    public static void loadHostStatus(boolean all, SocketDataCallback<GetHostStatusManagerResponse> callback) {
        SocketClient.create(HostBindRequest.class, callback).loadHostStatus(all);
    }

    public static void resetSyncTime(SocketDataCallback<BaseSocketResponse> callback) {
        SocketClient.create(HostBindRequest.class, callback).resetSyncTime();
    }

    private static void bound(String hostId, SocketResponse response) {
        // Any non-zero code leaves the stored host and the mode untouched, so a failed bind keeps
        // the earlier state.
        if (response.code == 0) {
            ResourceStrings.put(802, hostId);
            SyncState.setHostMode(false);
        }
    }
}
