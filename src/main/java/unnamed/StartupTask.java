package unnamed;

/**
 * The start-up work that needn't hold up the first screen, run once on a background thread: the
 * terminal's description (device, system, version) is gathered.
 */
public class StartupTask {

    public void execute() {
        new DaemonTask(new Runnable() {
            @Override
            public void run() {
                SyncService.getDeviceInfo();
            }
        }).start();
    }
}
