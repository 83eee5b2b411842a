package unnamed;

/**
 * A developer's settings of a non-release POS build: whether it works against the test server.
 */
public class DebugConfig {

    private static boolean devServer;

    public static void setDevServer(boolean isDevServer) {
        devServer = isDevServer;
    }
}
