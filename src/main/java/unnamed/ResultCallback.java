package unnamed;

public interface ResultCallback<T> {

    /**
     * The success under the name most callers use; a caller that overrides onResult instead gets it
     * there.
     */
    default void onSuccess(T response) {
        onResult(response);
    }

    default void onError(String errorMsg) {
    }

    /**
     * The result under the name some callers use: it is a success.
     */
    default void onResult(T result) {
        onSuccess(result);
    }
}
