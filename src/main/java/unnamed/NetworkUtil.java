package unnamed;

/**
 * The name under which the POS screens reach the network helper com.raldelor.android.tools.NetworkUtil.
 */
public class NetworkUtil extends com.raldelor.android.tools.NetworkUtil {
}
