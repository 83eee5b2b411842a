package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.DatabaseImporter;
import com.raldelor.android.pos.business.localpush.PushClientReceiver;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * The terminal's sync with the shop's business centre. start() subscribes to the centre's push
 * messages (their addresses go on the program's bus). request/sync ask the centre to carry out an
 * operation named by its address ("biz/loadDataFromCenter" …) and report the outcome; data that
 * the centre sends back with it (the shop's tables and their time tag) goes into the local
 * databases (mwclient.sqlite, and posclientdb.sqlite where the master data, the staff, is read).
 * send() asks without waiting for the outcome.
 */
public class SyncManager {

    private static final SyncManager instance = new SyncManager();

    /**
     * The centre's operations, by address: {"service":"SyncRequest","method":"request",
     * "args":[address, param]}.
     */
    public interface SyncRequest {
        void request(String address, Object param);
    }

    /**
     * What an operation may bring back: the shop's data (tables → rows, as JSON) and its time tag.
     */
    public static class SyncResponse {
        public String datas;
        public String newTimeTag;
    }

    public static SyncManager getInstance() {
        return instance;
    }

    public void start(Application app) {
        connectPush();
    }

    /**
     * Takes the stored shop and centre settings again and subscribes anew to the centre's pushes.
     */
    public void refresh() {
        AppContext.getInstance().refreshConfig();
        connectPush();
    }

    public void request(final SyncCallback callback, String address) {
        SocketClient.request(SyncRequest.class, new SocketDataCallback<SyncResponse>() {
            @Override
            public void onResponse(SocketResponse<SyncResponse> response) {
                if (response.success() && response.data != null && !TextUtils.isEmpty(response.data.datas)) {
                    DatabaseImporter.importData("mwclient.sqlite", response.data.datas, response.data.newTimeTag);
                    DatabaseImporter.importData("posclientdb.sqlite", response.data.datas, response.data.newTimeTag);
                }
                if (callback != null) {
                    callback.onResult(response.success(), response.success() ? "" : response.message);
                }
            }
        }).request(address, null);
    }

    public void sync(SyncCallback callback, String address) {
        request(callback, address);
    }

    public void send(final String address, Object param) {
        SocketClient.request(SyncRequest.class, new SocketDataCallback<SyncResponse>() {
            @Override
            public void onResponse(SocketResponse<SyncResponse> response) {
                if (!response.success()) {
                    Logger.error(address + ": " + response.message);
                }
            }
        }).request(address, param);
    }

    private void connectPush() {
        String station = SyncState.stationAddress();
        if (!TextUtils.isEmpty(station)) {
            MessageDispatcher.getInstance().connect(station, PushConfig.TOPIC, PushClientReceiver.getListener());
        }
    }
}
