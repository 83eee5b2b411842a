/*
 * Stand-in for the shop's TV (a device: the customer display that shows the calling numbers) and the
 * command channel to it. A call sent goes to the TV at TvConnectionState.ipAddress; here it is kept
 * (calls(), newest last) and written to the log, as the TV would show it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TvCommandService {

    private final List<String[]> calls = new ArrayList<>();

    /** Shows the calling number on the TV, with the restaurant's name and a tip. */
    public synchronized void sendCall(String callNo, String title, String tip) {
        calls.add(new String[]{TvConnectionState.ipAddress, callNo, title, tip});
        LogHelper.log("1100", "电视 " + TvConnectionState.ipAddress + " 呼号 " + callNo + " " + title + " " + tip);
    }

    /** The calls sent so far: {address, callNo, title, tip}. */
    public synchronized List<String[]> calls() {
        return new ArrayList<>(calls);
    }
}
