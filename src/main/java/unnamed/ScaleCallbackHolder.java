package unnamed;

import android.os.Handler;

/**
 * Who gets the electronic scale's readings now (a screen's handler); null: nobody.
 */
public class ScaleCallbackHolder {

    private static Handler callback;

    public static synchronized void set(Handler handler) {
        callback = handler;
    }
}
