package unnamed;

/**
 * A daemon thread for a piece of background work (a wait or a poll), so it never keeps the process
 * alive.
 */
public class BackgroundThread extends Thread {

    public BackgroundThread(Runnable work) {
        super(work, "background");
        setDaemon(true);
    }
}
