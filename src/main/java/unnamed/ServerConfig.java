package unnamed;

/**
 * Base URL of the POS cloud for the cashier's hand-made requests (the shop logo upload): the same
 * base as the request beans use.
 */
public class ServerConfig {

    public static String getBaseUrl() {
        return ServerUrl.baseUrl();
    }
}
