/*
 * Reports completion, or failure with a message and, in one form, a title.
 */
package unnamed;

public interface MessageCallback {
    void onFinish();

    void onFailure(String message);

    void onFailureDetail(String message, String title);
}
