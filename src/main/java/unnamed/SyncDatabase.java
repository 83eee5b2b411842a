package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The terminal's record of its sync with the shop's host: each host address it has taken, with the
 * shop it served and when (database sync.sqlite, table tbhostaddress).
 */
public class SyncDatabase extends SQLiteOpenHelper {

    private static SyncDatabase instance;

    private SyncDatabase(Context context) {
        super(context, "sync.sqlite", null, 1);
    }

    public static synchronized SyncDatabase getInstance() {
        if (instance == null) {
            instance = new SyncDatabase(AppManager.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tbhostaddress (ip text primary key, shopid text, updatetime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveHost(String ip) {
        ContentValues values = new ContentValues();
        values.put("ip", ip);
        values.put("shopid", ResourceStrings.get(104));
        values.put("updatetime", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict("tbhostaddress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
