package unnamed;

/**
 * The answer of a request to the business centre: whether it was done, and the centre's message.
 */
public interface SyncCallback {

    void onResult(boolean success, String msg);
}
