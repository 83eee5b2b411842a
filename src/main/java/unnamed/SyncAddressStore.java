package unnamed;

import com.raldelor.android.pos.business.sync.SyncState;

/**
 * Keeps the business centre's address that the user typed: stored setting 801, and the station
 * address in use.
 */
public class SyncAddressStore {

    public static void save(String ip) {
        ResourceStrings.put(801, ip);
        SyncState.stationIp = ip;
    }
}
