/*
 * Builds the SQLite open helper for DebugDatabase and supplies its DAO. The RoomOpenHelper
 * delegate creates tb_debug and the master table on first creation. When a migration runs, it
 * checks the live table layout against the expected one. On open, it records the database and
 * starts invalidation tracking before notifying registered callbacks. clearAllTables empties
 * tb_debug inside a transaction, and getDebugDao creates one shared DebugDao_Impl on first use.
 */
package com.sollavo.widelypaycashier.debug.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class DebugDatabase_Impl extends DebugDatabase {
  /**
   * Volatile, so the unlocked null check in getDebugDao sees a fully built DebugDao_Impl published
   * by another thread.
   */
  private volatile DebugDao _debugDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version, and RoomOpenHelper compares the hash
    // stored in room_master_table with the first hash string passed here.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an INTEGER NOT NULL primary key and content is nullable TEXT, which is the same
        // layout validateMigration expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_debug` (`id` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to RoomOpenHelper, so a later open of this
        // file finds a matching hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"11aae594046709aa50c44370e237d950\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_debug`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (DebugDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DebugDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) DebugDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set first, so both are in place when the
        // registered callbacks' onOpen runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (DebugDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DebugDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) DebugDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(2);
        // The boolean argument is NOT NULL, and the last argument is the primary-key position: 1
        // for id, while 0 means content is not part of the key.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("tb_debug", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "tb_debug");
        // The expected tb_debug layout built above is compared with the one TableInfo.read returns
        // for _db. Any difference throws instead of opening with a mismatched table.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle tb_debug(com.sollavo.widelypaycashier.debug.local.DebugEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
      }
    }, "11aae594046709aa50c44370e237d950", "1382025f9c31fbd26fd351ed296fd598");
    // configuration.name becomes the database name, and the factory taken from the configuration
    // decides which SQLite helper is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only tb_debug is tracked, since it is the single table this database declares.
    return new InvalidationTracker(this, "tb_debug");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any database work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_debug`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the checkpoint and VACUUM happen outside the delete
      // transaction. SQLite rejects VACUUM inside a transaction, so the inTransaction check skips
      // it while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DebugDao getDebugDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check inside synchronized stops two threads from each building one.
    if (_debugDao != null) {
      return _debugDao;
    } else {
      synchronized(this) {
        if(_debugDao == null) {
          _debugDao = new DebugDao_Impl(this);
        }
        return _debugDao;
      }
    }
  }
}
