/*
 * Receives an integer event code together with a message callback for answering it.
 */
package unnamed;

public interface EventCallback {
    void onEvent(int eventCode, MessageCallback callback);
}
