/*
 * Reads the business centre's operation log. loadSearchParams answers later through
 * paramsCallback. queryPage and search block the calling thread until the socket reply arrives or
 * ten seconds pass. Table names and ids are mapped in both directions by scanning TableCache under
 * its lock.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.raldelor.android.pos.connect.business.setting.LogSearchParamsResponse;
import com.raldelor.android.pos.connect.business.setting.LogSearchRequest;
import com.raldelor.android.pos.connect.business.setting.LogSearchResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Searches the business centre's operation log for the log search screen: the search conditions
 * (each list starts with the "unconditional" entry), a page of entries older than a log time,
 * optionally filtered by table name, host and waiter, and a table's name from the table map.
 */
public class LogSearcher {

    /**
     * If no reply comes within this many seconds, query returns the empty list it started with.
     */
    private static final long WAIT_SECONDS = 10;

    private ResultCallback<LogSearchParamsResponse> paramsCallback;

    public void setParamsCallback(ResultCallback<LogSearchParamsResponse> paramsCallback) {
        this.paramsCallback = paramsCallback;
    }

    public void loadSearchParams() {
        SocketClient.create(LogSearchRequest.class, new SocketDataCallback<LogSearchParamsResponse>() {
            @Override
            public void onResponse(SocketResponse<LogSearchParamsResponse> response) {
                // On failure the message is shown and paramsCallback is not called.
                if (response.code != 0 || response.data == null) {
                    ToastUtil.show(response.message);
                    return;
                }
                String unconditional = AppManager.getContext().getString(R.string.unconditional);
                // The prepended entry sits at index 0 of all three lists. This needs the reply's
                // lists to accept add.
                response.data.tableNameList.add(0, unconditional);
                response.data.hostIdlList.add(0, unconditional);
                response.data.waiterNameList.add(0, unconditional);
                // With no callback set, the loaded conditions are dropped.
                if (paramsCallback != null) {
                    paramsCallback.onResult(response.data);
                }
            }
        }).loadSearchParams();
    }

    /**
     * Empty strings for table, host and waiter give an unfiltered page, the same as choosing the
     * unconditional entry in search.
     */
    public List<LogEntry> queryPage(String lastLogTime) {
        return query(lastLogTime, "", "", "");
    }

    public List<LogEntry> search(Activity activity, String lastLogTime, String table, String host, String waiterName) {
        String unconditional = activity.getString(R.string.unconditional);
        // The unconditional entry becomes an empty filter. A table name is turned into its id, and
        // a name not in the map is sent as it stands.
        return query(lastLogTime,
                TextUtils.equals(table, unconditional) ? "" : getTableId(table),
                TextUtils.equals(host, unconditional) ? "" : host,
                TextUtils.equals(waiterName, unconditional) ? "" : waiterName);
    }

    /** The table's name in the table map, else the id itself. */
    public String getTableName(String tableId) {
        // The first table whose id matches wins. The lock keeps the table list from being changed
        // while it is read.
        synchronized (TableCache.instance) {
            for (MtableDBModel table : TableCache.instance.tables) {
                if (TextUtils.equals(table.fsmtableid, tableId)) {
                    return table.fsmtablename;
                }
            }
        }
        return tableId;
    }

    private String getTableId(String tableName) {
        // With duplicate table names, the first matching table's id is used.
        synchronized (TableCache.instance) {
            for (MtableDBModel table : TableCache.instance.tables) {
                if (TextUtils.equals(table.fsmtablename, tableName)) {
                    return table.fsmtableid;
                }
            }
        }
        return tableName;
    }

    /** Asks the centre and waits for the page; the reply is read on the socket's worker thread. */
    private List<LogEntry> query(String lastLogTime, String tableId, String hostId, String waiterName) {
        // The list starts empty, so a timeout or an error code returns an empty list rather than
        // null.
        final AtomicReference<List<LogEntry>> logs = new AtomicReference<List<LogEntry>>(new ArrayList<LogEntry>());
        final CountDownLatch done = new CountDownLatch(1);
        SocketClient.request(LogSearchRequest.class, new SocketCallback<SocketResponse<LogSearchResponse>>() {
            @Override
            public void process(SocketResponse response) {
                // The latch is released whatever the reply's code, so a failed reply frees the
                // waiting thread at once instead of after the timeout.
                if (response.code == 0 && response.data instanceof LogSearchResponse) {
                    logs.set(((LogSearchResponse) response.data).logs);
                }
                done.countDown();
            }

            @Override
            public void onResponse(SocketResponse<LogSearchResponse> response) {
                if (response.code != 0) {
                    ToastUtil.show(response.message);
                }
            }
        }).queryLogs(lastLogTime == null ? "" : lastLogTime, tableId, hostId, waiterName);
        try {
            // The result of await is not checked, so a timeout simply returns the list as it
            // stands. An interrupt is passed on by setting the thread's flag again.
            done.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return logs.get();
    }
}
