/*
 * Creates the wclog.sqlite database at schema version 1 and, on first creation, builds its log,
 * shop and meta tables; LogDbManager opens it through this helper.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDbHelper extends SQLiteOpenHelper {

  public LogDbHelper(Context context) {
    super(context, "wclog.sqlite", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    //logId 主键自增
    db.execSQL("CREATE TABLE log(logId INTEGER PRIMARY KEY AUTOINCREMENT ,bizLog TEXT,logTime char(20),bizTrace TEXT," +
        "biztype int,bizcode char(20),synced INTEGER default 0)");
    // shop holds at most one row in practice, since saveShop deletes all rows before inserting.
    db.execSQL("CREATE TABLE shop(shopId char(20),mobile char(20),shopName char(200),device char(100),network char(100),screen char(30))");

    db.execSQL("CREATE TABLE meta ('key' INTEGER PRIMARY KEY  NOT NULL , 'value' TEXT)");
    // meta is seeded with one row, key 1 and value '1'.
    db.execSQL("insert into meta ('key','value') values (1,'1')");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

}
