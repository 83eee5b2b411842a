package unnamed;

/**
 * A developer's settings of a non-release POS build: whether it works against the test server.
 */
public class DebugConfig {

    private static boolean devServer;

    public static void setDevServer(boolean isDevServer) {
        devServer = isDevServer;
    }

    /**
     * Turns the program's log on, so that what is done while the operation logs are looked at is
     * logged as well.
     */
    public static void openLogs() {
        Logger.setEnabled(true);
    }
}
