package unnamed;

/**
 * Runs a piece of work once on a thread of its own, away from the main thread.
 */
public class DaemonTask {

    private final Runnable work;

    public DaemonTask(Runnable work) {
        this.work = work;
    }

    public void start() {
        Thread thread = new Thread(work, "background-task");
        thread.setDaemon(true);
        thread.start();
    }
}
