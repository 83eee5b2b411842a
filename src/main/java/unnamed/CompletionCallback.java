package unnamed;

/**
 * The result of a request in one call: whether it succeeded, the error code and message when it
 * did not, and the data when it did.
 */
public interface CompletionCallback<T> {

    void onResult(boolean success, int code, String message, T data);
}
