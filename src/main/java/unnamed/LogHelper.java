package unnamed;

/**
 * The POS program's business log: each line carries the code of the area that writes it ("1100"
 * activation and binding, "1311" network pay, "1406" print monitor, "2400" notify service, "4000"
 * scales …) and, where given, two traces. {@code report} is the same line at error level, for what
 * has to be looked into.
 */
public class LogHelper {

    public static void log(String code, Object message) {
        Logger.info(code, String.valueOf(message));
    }

    public static void log(String code, String message, String trace1, Object trace2) {
        Logger.info(code, message + " trace1=" + trace1 + " trace2=" + trace2);
    }

    public static void report(String code, String message, String trace1, Object trace2) {
        Logger.error("[" + code + "] " + message + " trace1=" + trace1 + " trace2=" + trace2);
    }
}
