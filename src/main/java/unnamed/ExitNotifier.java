package unnamed;

/**
 * Tells that the user has left a page (with what the page hands over, if anything); the notice is
 * written to the program's log.
 */
public class ExitNotifier {

    public static void post(Object payload) {
        Logger.info("ExitNotifier", "page left" + (payload == null ? "" : ": " + payload));
    }
}
