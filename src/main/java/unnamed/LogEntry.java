package unnamed;

/**
 * One line of the business centre's operation log: when, on which host, by which waiter, for which
 * order and table, and what was done.
 */
public class LogEntry {
    public String logTime = "";
    public String hostId = "";
    public String waiterName = "";
    public String sellNo = "";
    public String tableId = "";
    public String content = "";
}
