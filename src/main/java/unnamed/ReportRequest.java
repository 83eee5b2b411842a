package unnamed;

/**
 * The report requests sent to the business centre through {@link SocketClient}: a report's data
 * computed from the orders of the business dates, its print on the centre's receipt printer, and
 * the shop's shifts that a day's report can be printed for.
 */
public interface ReportRequest {

    /** The report's data (a JSON object; empty when the dates have none). */
    void loadReport(String startDate, String endDate, String reportType, int billType);

    /** Prints the report of the dates (of the shift, or "" / "all" for every shift). */
    void printReport(String startDate, String endDate, String shiftId, String reportType, int billType);

    /** The shop's shifts (List of ShiftDBModel). */
    void loadShifts();
}
