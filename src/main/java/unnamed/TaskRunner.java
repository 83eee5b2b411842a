/*
 * Runs work on a shared cached pool of daemon threads and, for a BackgroundTask, posts the result
 * to the main thread through one lazily created Handler, where TaskCallback.onResult receives it.
 * Callable tasks get no callback; their exceptions are only logged. executeAsync, run and submit
 * forward to execute.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on a pool of background threads; a task's result goes to its callback on the main
 * thread. The screens use several names for the same call.
 */
public class TaskRunner {

    /**
     * The cached pool starts threads as needed and reuses idle ones; daemon threads never keep the
     * process alive.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "task-runner");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static Handler mainHandler;

    public static <T> void execute(final BackgroundTask<T> task, final TaskCallback<T> callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.doInBackground();
                // With no callback the result is dropped after the task runs.
                if (callback != null) {
                    handler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }

    public static void execute(BackgroundTask<?> task) {
        execute(task, null);
    }

    public static void execute(final Callable<?> task) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The return value is discarded.
                    task.call();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    public static <T> void executeAsync(BackgroundTask<T> task, TaskCallback<T> callback) {
        execute(task, callback);
    }

    public static <T> void run(BackgroundTask<T> task, TaskCallback<T> callback) {
        execute(task, callback);
    }

    public static void submit(BackgroundTask<?> task) {
        execute(task, null);
    }

    /**
     * Synchronized so that concurrent first calls from pool threads create only one Handler, bound
     * to the main looper.
     */
    private static synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
