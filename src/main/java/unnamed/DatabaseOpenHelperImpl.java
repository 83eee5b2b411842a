/*
 * Exposes one SQLite database through SQLiteOpenHelper and hands a single DatabaseConnection
 * wrapper both to the lifecycle callbacks and to callers of getDatabase. The helper and its
 * corruption handler share that wrapper through a one-element array, and close() clears it so the
 * next open wraps afresh. After an upgrade or downgrade, the database is closed and reopened
 * before it is returned, so onOpen is reported only for an open without a version change.
 */
package unnamed;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.RequiresApi;

// Helper接口的实现类
class DatabaseOpenHelperImpl implements DatabaseOpenHelper {

    private final OpenHelper helper;

    DatabaseOpenHelperImpl(Context context, String name, DatabaseCallback callback) {
        helper = createHelper(context, name, callback);
    }

    private OpenHelper createHelper(Context context, String name, final DatabaseCallback callback) {
        // A one-element array is used instead of a field because the error handler built inside
        // OpenHelper's super() call cannot read instance fields yet, but it can capture this
        // array.
        final DatabaseConnection[] dbRef = new DatabaseConnection[1];

        return new OpenHelper(context, name, dbRef, callback);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public Database getDatabase() {
        return helper.acquireDatabase();
    }

    // 保存数据库信息等...
    static  class OpenHelper extends SQLiteOpenHelper {

        final DatabaseCallback callback;
        final DatabaseConnection[] holders;
        private boolean upgrading;

        OpenHelper(Context context, String name, final DatabaseConnection[] holders, final DatabaseCallback callback) {

            super(context, name, null, callback.version, new DatabaseErrorHandler() {
                @Override
                public void onCorruption(SQLiteDatabase dbObj) {
                    // Corruption is reported only if a wrapper has already been made; otherwise
                    // the callback is not told.
                    DatabaseConnection dbRef = holders[0];
                    if (dbRef != null) {
                        callback.onCorruption(dbRef);
                    }
                }
            });

            this.callback = callback;
            this.holders = holders;
        }

        synchronized Database acquireDatabase() {
            // The flag is cleared before each open so it reflects only this call. The recursive
            // open finds the version already set, so it returns the wrapper instead of upgrading
            // again.
            upgrading = false;
            SQLiteDatabase db = super.getWritableDatabase();

            if (upgrading) {
                close();
                return acquireDatabase();
            }

            return wrapDatabase(db);
        }


        DatabaseConnection wrapDatabase(SQLiteDatabase sqLiteDatabase) {
            // The existing wrapper is reused until close() nulls it, so onConfigure, onCreate,
            // onUpgrade and getDatabase all see the same object.
            if (holders[0] == null) {
                DatabaseConnection wrappedDb = new DatabaseConnection(sqLiteDatabase);
                holders[0] = wrappedDb;
            }
            return holders[0];
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            callback.onCreate(wrapDatabase(sqLiteDatabase));
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            upgrading = true;
            callback.onUpgrade(wrapDatabase(sqLiteDatabase), oldVersion, newVersion);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            callback.onConfigure(wrapDatabase(db));
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgrading = true;
            callback.onDowngrade(wrapDatabase(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            if (!upgrading) {
                callback.onOpen(wrapDatabase(db));
            }
        }

        @Override
        public synchronized void close() {
            super.close();
            holders[0] = null;
        }

    }
}
