package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks that hear the outcome of every POS cloud request (PosCloud), besides its own callback.
 */
public class NetCallbackRegistry {

    private static final List<NetCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void register(NetCallback callback) {
        callbacks.add(callback);
    }

    public static List<NetCallback> all() {
        return callbacks;
    }
}
