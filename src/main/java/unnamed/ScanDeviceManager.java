package unnamed;

import android.app.Application;

/**
 * The terminal's scanning device: the screen that takes its codes registers itself and unregisters
 * when it goes. The device itself (a scanner on the terminal's port) is not part of this program.
 */
public class ScanDeviceManager {

    private static final ScanDeviceManager instance = new ScanDeviceManager();

    private Application app;
    private Object listener;

    public static ScanDeviceManager getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance.app = application;
    }

    public void register(Object screen) {
        listener = screen;
    }

    public void unregister() {
        listener = null;
    }
}
