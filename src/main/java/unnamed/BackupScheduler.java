package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.business.backup.BackupHelper;

/**
 * 自动备份: while the program runs, backs up its local databases every hour, when no screen has
 * been used for the last ten minutes (so that a backup doesn't slow down the cashier).
 */
public class BackupScheduler {

    private static final long PERIOD = 60 * 60 * 1000;
    private static final long IDLE = 10 * 60 * 1000;

    private static Handler handler;

    public static synchronized void start(final Application app) {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("backup-scheduler");
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemClock.elapsedRealtime() - BaseActivity.lastActiveTime > IDLE) {
                    BackupHelper.execute(app);
                }
                handler.postDelayed(this, PERIOD);
            }
        }, PERIOD);
    }
}
