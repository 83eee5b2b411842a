/*
 * Process-wide holder for the debug Room database and the stored environment flag. init() builds
 * the database "debug_database" and then reads record 1001 on an IO thread to set RunMode.mode.
 * getDatabase() returns null until init has run. DebugFragment reads and writes the same record.
 */
package com.sollavo.widelypaycashier.debug;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.raldelor.android.pos.base.RunMode;
import com.sollavo.widelypaycashier.debug.local.DebugDatabase;
import com.sollavo.widelypaycashier.debug.local.DebugEntity;

import io.reactivex.schedulers.Schedulers;

public class DebugManager {
    private static DebugManager instance;

    /**
     * Creation is synchronized on the class, so concurrent first calls get the same instance.
     */
    public static DebugManager getInstance() {
        synchronized (DebugManager.class) {
            if (instance == null) {
                instance = new DebugManager();
            }
        }
        return instance;
    }

    private DebugManager() {

    }

    protected Context context;
    protected DebugDatabase database;

    /**
     * RunMode.mode is set asynchronously after init returns, so code that reads it straight after
     * init may still see the earlier value.
     */
    public void init(final Context context) {
        this.context = context;
        this.database = Room.databaseBuilder(context, DebugDatabase.class, "debug_database").build();
        // getInstance() returns this same object here, because the constructor is private and init
        // is reached only through the singleton.
        getInstance()
                .getDatabase()
                .getDebugDao()
                .findById(1001)
                .subscribeOn(Schedulers.io())
                .map(entity -> toBoolean(entity))
                .subscribe(DebugManager::applyEnvironment, DebugManager::logError);
    }

    private static Boolean toBoolean(final DebugEntity entity) throws Exception {
        return new Converter.BooleanStringConverter().toBoolean(entity.getContent());
    }

    private static void applyEnvironment(final Boolean flag) throws Exception {
        // Stored "1" (dev, as DebugFragment saves it) sets mode 100; any other content sets 104.
        RunMode.mode = flag?100:104;
    }

    /**
     * A failed read only prints a stack trace, and RunMode.mode keeps its previous value.
     */
    private static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    public DebugDatabase getDatabase() {
        return database;
    }
}
