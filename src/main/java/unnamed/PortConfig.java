package unnamed;

import com.raldelor.myd.cashier.R;

/**
 * The ports of the shop's business centre and the app's version code, as the POS start-up sets them
 * (DinnerApplication reads {@code R.integer.port} and {@code R.array.port_list}). Until then they
 * hold the same settings, read on first use.
 */
public class PortConfig {

    /** The business centre's socket port (setting {@code R.integer.port}). */
    public static int port = AppManager.getContext().getResources().getInteger(R.integer.port);

    /** The ports a business centre may listen on (setting {@code R.array.port_list}). */
    public static int[] ports = AppManager.getContext().getResources().getIntArray(R.array.port_list);

    /** The port that a host found by the UDP broadcast is probed on: the business centre's port. */
    public static int hostPort = port;

    /** The business centre's address as activation stored it. */
    public static String serverName = "";

    public static int versionCode = 0;
}
