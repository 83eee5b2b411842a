package unnamed;

/**
 * The print monitor's requests to the business centre through {@link SocketClient}: the print
 * tasks of a business date, the printers printing for another one, and printing a task again.
 */
public interface PrintMonitorRequest {

    /** The tasks of the business date in the state (0 every state), newest first. */
    void loadTasks(int status, String date);

    /** How many printers print for another one. */
    void loadBackupPrinterCount();

    /** Prints the task again. */
    void reprint(int printNo);
}
