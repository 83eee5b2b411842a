package unnamed;

import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's TV (the customer display that shows the calling numbers): the ports that a TV listens
 * on (setting tv_ports), and its address once a TV has answered on one of them (or the user typed
 * it on the TV settings).
 */
public class TvConnectionState {

    public static volatile String ipAddress = "";

    public static final List<Integer> ports = new ArrayList<>();

    static {
        for (int port : AppManager.getContext().getResources().getIntArray(R.array.tv_ports)) {
            ports.add(port);
        }
    }

    /** A TV answered at that address. */
    public static void registerTv(String ip) {
        ipAddress = ip;
        LogHelper.log("1100", "找到电视 " + ip);
    }
}
