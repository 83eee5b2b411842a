/*
 * Holds the opened SQLiteDatabase so that it can be passed to the callbacks as a Database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * 包装一个已打开的 SQLiteDatabase。
 */
class DatabaseConnection implements Database {

    final SQLiteDatabase database;

    DatabaseConnection(SQLiteDatabase database) {
        this.database = database;
    }
}
