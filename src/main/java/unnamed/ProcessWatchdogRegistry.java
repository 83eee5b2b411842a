/*
 * Keeps one repeating main-thread task per listener in a map. The map entry decides whether a task
 * keeps running, so register, unregister and each run all synchronize on the registry.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 定时执行进程保活检查：register 后每隔 intervalMinutes 分钟在主线程回调一次 onCheck，
 * 直到 unregister。
 */
public class ProcessWatchdogRegistry {

    private static final ProcessWatchdogRegistry instance = new ProcessWatchdogRegistry();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ProcessCheckListener, Runnable> tasks = new HashMap<>();

    public static ProcessWatchdogRegistry getInstance() {
        return instance;
    }

    private ProcessWatchdogRegistry() {
    }

    /**
     * 同一个监听重复注册时以最后一次的间隔为准。
     */
    public synchronized void register(final ProcessCheckListener listener, int intervalMinutes) {
        // Removing the old task first means re-registering replaces the schedule rather than
        // adding a second one.
        unregister(listener);
        // Intervals below one minute become one minute: 0 gives 60000 ms and 5 gives 300000 ms.
        final long interval = Math.max(1, intervalMinutes) * 60 * 1000L;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onCheck();
                } catch (Exception e) {
                    UpgradeLog.logException(e);
                }
                synchronized (ProcessWatchdogRegistry.this) {
                    // A run reschedules itself only while it is still the listener's current task.
                    // A run already underway when the listener is unregistered or re-registered
                    // therefore stops here; a failing onCheck is logged first, so it does not stop
                    // the schedule.
                    if (tasks.get(listener) == this) {
                        handler.postDelayed(this, interval);
                    }
                }
            }
        };
        tasks.put(listener, task);
        handler.postDelayed(task, interval);
    }

    public synchronized void unregister(ProcessCheckListener listener) {
        Runnable task = tasks.remove(listener);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
