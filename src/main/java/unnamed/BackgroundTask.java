package unnamed;

/**
 * Work that TaskRunner does away from the main thread, giving a result. Callers implement the one
 * name they use; the runner calls doInBackground, which passes on to execute, run and call in turn.
 */
public interface BackgroundTask<T> {

    default T doInBackground() {
        return execute();
    }

    default T execute() {
        return run();
    }

    default T run() {
        return call();
    }

    default T call() {
        return null;
    }
}
