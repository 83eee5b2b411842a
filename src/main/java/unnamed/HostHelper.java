package unnamed;

import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.db.business.HostexternalDBModel;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.List;

/**
 * Looks up the shop's stations in the local store (mwclient.sqlite, the business centre's data):
 * a station as the master data lists it (tbhost) and a station's outside-device records
 * (tbhostexternal).
 */
public class HostHelper {

    private static final String DB = "mwclient.sqlite";

    /**
     * The station hostId of the shop; null when the master data doesn't list it. The store holds
     * the data of the one shop this device is activated for, so the shop only has to be that one.
     */
    public static HostDBModel findHost(String shopId, String hostId) {
        if (shopId == null || shopId.isEmpty()) {
            return null;
        }
        SqlHelper.createTable(DB, HostDBModel.class);
        List<HostDBModel> hosts = SqlHelper.queryList(DB, "select * from tbhost where fsHostId = ?",
                new String[]{hostId}, HostDBModel.class);
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    /**
     * The first outside-device record of the station hostId; null when it has none.
     */
    public static HostexternalDBModel findExtraHost(String hostId) {
        SqlHelper.createTable(DB, HostexternalDBModel.class);
        List<HostexternalDBModel> rows = SqlHelper.queryList(DB, "select * from tbhostexternal where fsHostId = ?",
                new String[]{hostId}, HostexternalDBModel.class);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
