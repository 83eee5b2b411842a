package unnamed;

/**
 * Gets the result of a TaskRunner task on the main thread. Callers implement the one name they use;
 * the runner calls onResult, which passes on to onComplete, onFinish, onFinished and onPostExecute
 * in turn.
 */
public interface TaskCallback<T> {

    default void onResult(T result) {
        onComplete(result);
    }

    default void onComplete(T result) {
        onFinish(result);
    }

    default void onFinish(T result) {
        onFinished(result);
    }

    default void onFinished(T result) {
        onPostExecute(result);
    }

    default void onPostExecute(T result) {
    }
}
