package unnamed;

import com.raldelor.android.pos.db.business.HostDBModel;

/**
 * A station of the shop as the screens read it: the master data's record (HostHelper), or, for a
 * station the master data doesn't list, one that carries only its id (no class).
 */
public class HostUtil {

    public static HostDBModel getHost(String shopId, String hostId) {
        HostDBModel host = HostHelper.findHost(shopId, hostId);
        if (host == null) {
            host = new HostDBModel();
            host.fsHostId = hostId == null ? "" : hostId;
        }
        return host;
    }
}
