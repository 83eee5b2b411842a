/*
 * Finds and checks a deputy's station. queryStation asks the POS cloud and, when an address comes
 * back, writes it to key 801, SyncState.stationIp and PortConfig.serverName. connectStation opens
 * a trial TCP connection to SyncState.stationAddress() at call time on a background thread.
 * queryHostList turns the station's host-status list into bare HostDBModel entries. The three
 * methods share no state of their own apart from the main-thread Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raldelor.android.base.net.BaseResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.component.datasync.net.BasePosRequest;
import com.raldelor.android.pos.component.datasync.net.PosCloud;
import com.raldelor.android.pos.connect.business.host.GetHostStatusManagerResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.db.business.bind.HostStatusModel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Where a deputy looks for the shop's host: the station (business centre) address that the POS
 * cloud knows for the shop, whether the station answers there, and the hosts that the station
 * lists. Each answer comes on the main thread.
 */
public class HostRepository {

    /** Asks the POS cloud for the shop's station. */
    @ApiEndpoint(path = "station/query", response = StationResponse.class)
    public static class StationRequest extends BasePosRequest {
        public String shopId = "";
    }

    public static class StationResponse extends BaseResponse {
        /**
         * queryStation treats an empty value as "no station found".
         */
        public String stationIp = "";
    }

    /**
     * connectStation uses this main-looper Handler to hand its result back from the worker thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The cloud's station address for the activated shop (104) becomes the one in use and is kept (801). */
    public void queryStation(final ResultCallback<String> callback) {
        StationRequest request = new StationRequest();
        request.shopId = ResourceStrings.get(104);
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // The cast relies on the cloud having decoded the reply as StationResponse, the
                // type named in @ApiEndpoint.
                String ip = ((StationResponse) response.data).stationIp;
                if (TextUtils.isEmpty(ip)) {
                    callback.onFailure(-1, "没有查询到门店站点");
                    return;
                }
                // All three writes happen before onSuccess, so the callback already finds the new
                // address everywhere it is kept.
                ResourceStrings.set(801, ip);
                SyncState.stationIp = ip;
                PortConfig.serverName = ip;
                callback.onSuccess(ip);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }

    /** Tries the station in use at the business centre's port. */
    public void connectStation(final ResultCallback<String> callback) {
        // The address is read once, on the calling thread, so the worker tests it as it was at
        // call time.
        final String ip = SyncState.stationAddress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reached = false;
                // An empty address skips the socket and is reported as a failure, delivered
                // through the main thread like any other result.
                if (!TextUtils.isEmpty(ip)) {
                    Socket socket = new Socket();
                    try {
                        // The connect times out after three seconds. The socket only proves the
                        // station can be reached and is closed in finally, whether the connect
                        // succeeded or not.
                        socket.connect(new InetSocketAddress(ip, PortConfig.port), 3000);
                        reached = true;
                    } catch (IOException e) {
                        LogHelper.log("1100", "连接站点失败 " + ip + ":" + PortConfig.port + " " + e);
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // The result is copied to a final local so the posted Runnable can read it.
                final boolean ok = reached;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(ip);
                        } else {
                            callback.onFailure(-1, "连接门店站点失败[" + ip + "]");
                        }
                    }
                });
            }
        }, "connect-station").start();
    }

    /** The hosts that the station lists. */
    public void queryHostList(final ResultCallback<List<HostDBModel>> callback) {
        HostBinder.loadHostStatus(true, new SocketDataCallback<GetHostStatusManagerResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHostStatusManagerResponse> response) {
                // A failed or empty reply ends here with the reply's code and message.
                if (response.code != 0 || response.data == null) {
                    callback.onFailure(response.code, response.message);
                    return;
                }
                List<HostDBModel> hosts = new ArrayList<>();
                // Only the host id is copied, so the other HostDBModel fields keep their defaults.
                for (HostStatusModel status : response.data.hostLists) {
                    HostDBModel host = new HostDBModel();
                    host.fsHostId = status.hostid;
                    hosts.add(host);
                }
                callback.onSuccess(hosts);
            }
        });
    }
}
