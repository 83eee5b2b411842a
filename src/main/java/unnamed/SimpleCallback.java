/*
 * Notified on completion, and on success with a URL string.
 */
package unnamed;

public interface SimpleCallback {

    void onComplete();

    void onSuccess(String url);
}
