package com.raldelor.android.pos.business.backup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.business.boot.BootDistribution;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.DaemonTask;
import unnamed.Logger;

/**
 * Backups of the program's local databases: each one is copied into the folder "backup" of the
 * app's files, named after the database and the time of the backup. Also what back does on the
 * activation screen: a second press within two seconds leaves the program.
 */
public class BackupHelper {

    private static final long BACK_INTERVAL = 2000;
    private static long lastBackTime;

    /**
     * Copies every database of the app now, on the calling thread; false when any copy failed.
     */
    public static synchronized boolean execute(Context context) {
        File dir = new File(context.getFilesDir(), "backup");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.error("backup: cannot make " + dir);
            return false;
        }
        boolean ok = true;
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        for (String name : context.databaseList()) {
            if (name.endsWith("-journal") || name.endsWith("-wal") || name.endsWith("-shm")) {
                continue;
            }
            File db = context.getDatabasePath(name);
            try {
                copy(db, new File(dir, name + "." + stamp));
            } catch (IOException e) {
                Logger.error(e);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Backs up away from the main thread.
     */
    public static void start(final Context context) {
        final Context app = context.getApplicationContext();
        new DaemonTask(new Runnable() {
            @Override
            public void run() {
                execute(app);
            }
        }).start();
    }

    /**
     * Backs up away from the main thread while the host shows a progress; says when it is done.
     */
    public static void startBackup(final ScreenHost host) {
        final Progress progress = ProgressDialogs.show(host, host.getString(R.string.backup_running));
        final Context app = host.getContext().getApplicationContext();
        new DaemonTask(new Runnable() {
            @Override
            public void run() {
                final boolean ok = execute(app);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismissSelf();
                        if (ok) {
                            ToastUtil.show(R.string.backup_done);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Back on the activation screen: the first press says how to leave, a second one within two
     * seconds leaves the program.
     */
    public static void handleBack(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime != 0 && now - lastBackTime < BACK_INTERVAL) {
            lastBackTime = 0;
            BootDistribution.exit(activity);
        } else {
            lastBackTime = now;
            ToastUtil.show(R.string.exit_program);
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
