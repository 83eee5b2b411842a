/*
 * Single shared access point to the log database. init must run first: it opens the static
 * database that every read and write uses, and before opening it renames away and deletes an
 * oversized file. Log rows flow in through saveLogs, are read back oldest-unsynced-first-by-time
 * via queryUnsynced, and leave through deleteLogs or the age-based deleteExpired; the shop table
 * is replaced by saveShop and mirrored into LogGlobals by loadShopInfo.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.raldelor.android.pos.base.AppContextHolder;
import com.sollavo.widelypaycashier.wclog.domain.LogGlobals;
import com.sollavo.widelypaycashier.wclog.domain.LogInfo;
import com.sollavo.widelypaycashier.wclog.domain.ShopInfo;
import com.sollavo.widelypaycashier.wclog.domain.SystemInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogDbManager extends Thread {

  /**
   * volatile so the double-checked lock in getInstance never hands out a half-built instance.
   */
  private static volatile LogDbManager instance;

  /**
   * Static and set only by init; until then it is null, and saveLogs, queryLogs and deleteExpired
   * return early.
   */
  private static SQLiteDatabase database;
  private static LogDbHelper dbHelper;

  private LogDbManager() {
  }

  public static LogDbManager getInstance() {
    if (instance == null) {
      synchronized (LogDbManager.class) {
        if (instance == null) {
          instance = new LogDbManager();
        }
      }
    }
    return instance;
  }

  public void init(Context context) {
    // Runs before the database is opened, so a file over 1 GiB is moved aside and the helper
    // creates a fresh, empty one.
    checkDbSize(context);
    // Shares the class lock with getInstance and WriteHandler's purge timer.
    synchronized (LogDbManager.class) {
      dbHelper = new LogDbHelper(context);
      database = dbHelper.getWritableDatabase();
      try {
        dbHelper.setWriteAheadLoggingEnabled(true);
      } catch (Exception e) {
        WcLogUtil.logThrowable(e);
      }
    }
  }

  /**
   * 若 sqlite 文件大小超过 1G ，则进行重命名删除
   */
  private static void checkDbSize(Context context) {
    File databasePath = context.getDatabasePath("wclog.sqlite");
    // 1024L * 1024L * 1024L = 1073741824 bytes; long arithmetic avoids int overflow.
    if (databasePath.length() > (1024L * 1024L * 1024L)) {
      WcLogUtil.debug("wclog.sqlite 文件大小是：" + databasePath.length() / (1024L * 1024L) + "MB");
      // A timestamp suffix gives each renamed copy a distinct name.
      File renamedFile = new File(databasePath.getAbsolutePath() + "delete" + System.currentTimeMillis());
      boolean b = databasePath.renameTo(renamedFile);
      if (b) {
        WcLogUtil.debug("wclog.sqlite 重命名为[" + renamedFile.getName() + "]成功，尝试删除");
        // Deleting on a separate thread keeps init from waiting on a large file.
        new Thread(() -> deleteFile(renamedFile)).start();
      } else {
        WcLogUtil.debug("wclog.sqlite 重命名为[" + renamedFile.getName() + "]失败");
      }
    }
  }

  private static void deleteFile(File renamedFile) {
    boolean delete = renamedFile.delete();
    if (!delete) {
      WcLogUtil.debug("wclog.sqlite 重命名为[" + renamedFile.getName() + "]成功，删除失败");
    } else {
      WcLogUtil.debug("wclog.sqlite 重命名[" + renamedFile.getName() + "]成功，删除成功");
    }
  }

  /**
   * All rows go in one transaction: if any insert throws, endTransaction runs without
   * setTransactionSuccessful, so none of the list is kept and false is returned.
   */
  public boolean insertLogs(List<LogInfo> logInfos) {
    boolean isOK = false;
    try {
      database.beginTransactionNonExclusive();
      for (LogInfo logInfo : logInfos) {
        ContentValues contentValues = logInfo.buildReplaceInfo();
        database.insertOrThrow("log", null, contentValues);
      }
      database.setTransactionSuccessful();
      isOK = true;
    } catch (Exception e) {
      WcLogUtil.logThrowable(e);
    } finally {
      try {
        // inTransaction guards the case where beginTransactionNonExclusive itself threw, leaving
        // nothing to end.
        if (database != null && database.inTransaction()) {
          database.endTransaction();
        }
      } catch (Exception e) {
        WcLogUtil.logThrowable(e);
      }
    }
    return isOK;
  }


  public void loadShopInfo() {
    Cursor cursor = database.rawQuery("SELECT * FROM shop", null);
    // Only the first shop row is read; with no rows LogGlobals keeps its previous values.
    if (cursor.moveToFirst()) {
      ShopInfo shopFromDb = new ShopInfo();
      SystemInfo systemFromDb = new SystemInfo();

      shopFromDb.setShopId(cursor.getString(cursor.getColumnIndex("shopId")));
      shopFromDb.setShopName(cursor.getString(cursor.getColumnIndex("shopName")));
      shopFromDb.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));


      systemFromDb.setDeviceid(cursor.getString(cursor.getColumnIndex("device")));
      // The app version comes from the running app, not from the stored row.
      systemFromDb.setAppVer(AppInfoUtils.getAppVersion(AppContextHolder.getAppContext()));
      LogGlobals.shopInfo = shopFromDb;
      LogGlobals.systemInfo = systemFromDb;
    }
    cursor.close();
  }

  /**
   * Values are stored by position, not by name: the first argument goes to shopId, then shopName,
   * mobile, screen, device and network in that order.
   */
  public void saveShop(String bizType, String bizcode, String logString, String logTime, String systemInfo, String shopInfo) {
    try {
      database.beginTransactionNonExclusive();
      String sql = "delete from shop";
      // Deleting all rows first inside the same transaction keeps a single shop row.
      database.execSQL(sql);
      ContentValues cv = new ContentValues();
      cv.put("shopId", bizType);
      cv.put("shopName", bizcode);
      cv.put("mobile", logString);
      cv.put("screen", logTime);
      cv.put("device", systemInfo);
      cv.put("network", shopInfo);
      database.insert("shop", null, cv);
      database.setTransactionSuccessful();
    } catch (Exception e) {
      WcLogUtil.logThrowable(e);
    } finally {
      if (database != null && database.inTransaction()) {
        database.endTransaction();
      }
    }
    // Reloads so LogGlobals reflects the row just written.
    loadShopInfo();
  }

  /**
   * 查询未同步的日志，isTimeOut 为 true 时最多取 200 条，否则最多 100 条；
   * 查询出错时改为最多取 40 条
   *
   * @param isTimeOut
   * @return
   */
  public List<LogInfo> queryUnsynced(boolean isTimeOut) {
    // Base limit; a timeout doubles it, so true gives LIMIT 200 and false LIMIT 100.
    int count = 100;

    int finalCount = isTimeOut ? count * 2 : count;
    WcLogUtil.info("WcLog_DBUtil", "final Limit=" + finalCount);
    // Rows count as unsynced when synced is null or anything but '1', which includes the column
    // default 0.
    String sql = "SELECT * FROM log"
        + " where synced isnull or synced<>'1' "
        + " order by logTime desc LIMIT %d";
    String formatString = String.format(Locale.SIMPLIFIED_CHINESE, sql, finalCount);

    try {
      return queryLogs(formatString);
    } catch (Throwable e) {
      WcLogUtil.logThrowable(e);
      // If the first query throws, it is retried with 20 * 2 = 40 rows.
      return queryLogs(String.format(Locale.SIMPLIFIED_CHINESE, sql, 20 * 2));
    }
  }

  public List<LogInfo> queryLogs(String sql) {
    // Returns an empty list rather than null so callers can call size directly.
    if (database == null) {
      WcLogUtil.debugTagged("WcLog_DBUtil", "db is null please init SQLiteDatabase");
      return new ArrayList<>(0);
    }

    if (TextUtils.isEmpty(sql)) {
      return new ArrayList<>(0);
    }

    List<LogInfo> infoList = new ArrayList<>();

    Cursor cursor = null;
    try {
      cursor = database.rawQuery(sql, null);
      // Column indexes are looked up once per query, not per row.
      if (cursor != null && cursor.getCount() > 0) {
        int logIdIndex = cursor.getColumnIndex("logId");
        int logTimeIndex = cursor.getColumnIndex("logTime");
        int bizLogIndex = cursor.getColumnIndex("bizLog");
        int bizTypeIndex = cursor.getColumnIndex("biztype");
        int bizCodeIndex = cursor.getColumnIndex("bizcode");
        int bizTraceIndex = cursor.getColumnIndex("bizTrace");
        // The cursor starts before the first row, so moveToNext also reads the first one.
        while (cursor.moveToNext()) {
          LogInfo logInfo = new LogInfo();
          logInfo.logId = cursor.getLong(logIdIndex);// {LogInfo主键}
          logInfo.logTime = cursor.getString(logTimeIndex);
          // A row with a null bizLog keeps a null bizLog.
          String bizLog = cursor.getString(bizLogIndex);
          logInfo.bizLog = bizLog == null ? null : bizLog.trim();// {日志内容}
          logInfo.biztype = cursor.getInt(bizTypeIndex);
          logInfo.bizcode = cursor.getString(bizCodeIndex);
          logInfo.bizTrace = cursor.getString(bizTraceIndex);

          infoList.add(logInfo);
        }
      }
    } catch (Throwable e) {
      // Any failure mid-read returns the rows collected so far.
      WcLogUtil.logThrowable(e);
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return infoList;
  }

  /**
   * synchronized on the instance, so it and deleteLogs never run at the same time on this manager.
   */
  public synchronized boolean saveLogs(List<LogInfo> logInfos) {
    // An empty or null list returns false without touching the database.
    if (logInfos != null && logInfos.size() > 0) {
      if (database == null) {
        WcLogUtil.debugTagged("WcLog_DBUtil", "db is null please init SQLiteDatabase");
        return false;
      }
      //[插入数据库]
      return insertLogs(logInfos);
    }
    return false;
  }


  public int countUnsynced() {
    int total = 0;
    String sql = "SELECT COUNT(*) as count FROM log where synced isnull or synced<>'1' ";

    // Counts through the helper's readable handle, not the static database; on any error the count
    // stays 0.
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(sql, null);
      cursor.moveToFirst();
      total = cursor.getInt(0);
    } catch (Exception e) {
      WcLogUtil.logThrowable(e);
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }

    return total;
  }

  /**
   * 删除 记录
   *
   * @param models 记录
   * @return 删除条数，没有可删除的记录时为 -1
   */
  public synchronized int deleteLogs(List<LogInfo> models) {
    WcLogUtil.debugTagged("WcLog_DBUtil", "deleteLogBylogId ");
    // Builds a comma list of logIds, skipping null entries; ids 3 and 7 give 3,7, which the
    // substring turns into 3,7 and the query into logId in (3,7).
    StringBuilder sb = new StringBuilder();
    for (LogInfo logInfo : models) {
      if (null == logInfo) {
        continue;
      }
      sb.append(logInfo.logId).append(",");
    }
    String ids = sb.toString();
    if (!TextUtils.isEmpty(ids)) {
      ids = ids.substring(0, ids.length() - 1);
      WcLogUtil.debugTagged("WcLog_DBUtil",
          "deleteLog logId in (" + ids + ")");
      int count = 0;
      try {
        database.beginTransactionNonExclusive();
        count = database.delete("log",
            "logId in (" + ids + ")", null);
        database.setTransactionSuccessful();
      } catch (Exception e) {
        WcLogUtil.logThrowable(e);
      } finally {
        if (database != null && database.inTransaction()) {
          database.endTransaction();
        }
      }
      // Returns the deleted row count, or 0 when the delete threw.
      return count;
    }
    // Reached for an empty list or one holding only nulls.
    return -1;
  }

  /**
   * 删除过期的日志
   */
  public void deleteExpired() {

    if (database == null) {
      return;
    }

    // Only the date is kept, so julianday measures from today's midnight: a row from three days
    // ago at noon gives 2.5.
    String logTime = new SimpleDateFormat(
        "yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(new Date());

    //删除已同步一天前的logInfo
    try {
      database.beginTransactionNonExclusive();
      // Synced rows more than one day older than today's midnight are removed.
      database.delete("log",
          "((julianday('" + logTime + "')-julianday(logTime)))>1 and synced='1'", null);
      database.setTransactionSuccessful();
    } catch (Exception e) {
      WcLogUtil.logThrowable(e);
    } finally {
      if (database != null && database.inTransaction()) {
        database.endTransaction();
      }
    }

    //删除超过5天的logInfo
    try {
      database.beginTransactionNonExclusive();
      // Any row, synced or not, more than five days older than today's midnight is removed.
      database.delete("log", "((julianday('" + logTime + "')-julianday(logTime)))>5", null);
      database.setTransactionSuccessful();
    } catch (Exception e) {
      WcLogUtil.logThrowable(e);
    } finally {
      if (database != null && database.inTransaction()) {
        database.endTransaction();
      }
    }
  }
}
