package com.sollavo.widelypaycashier.debug.local;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.d;
import android.arch.persistence.room.g;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.h;
import unnamed.r;

public class DebugDatabase_Impl extends DebugDatabase {
  /**
   * Volatile so the unlocked first check in getDebugDao sees a DAO fully set by another thread.
   */
  private volatile DebugDao _debugDao;

  @Override
  protected h b(android.arch.persistence.room.a configuration) {
    final g _openCallback = new g(configuration, new g.a(1) {
      @Override
      public void b(unnamed.g _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `tb_debug` (`id` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must be the same string as the first hash argument passed below, so change
        // both together.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"11aae594046709aa50c44370e237d950\")");
      }

      @Override
      public void a(unnamed.g _db) {
        // Only tb_debug is dropped here, and room_master_table is left in place.
        _db.c("DROP TABLE IF EXISTS `tb_debug`");
      }

      @Override
      protected void d(unnamed.g _db) {
        if (DebugDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = DebugDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b) DebugDatabase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(unnamed.g _db) {
        DebugDatabase_Impl.this.a_3 = _db;
        DebugDatabase_Impl.this.a(_db);
        if (DebugDatabase_Impl.this.c != null) {
          for (int _i = 0, _size = DebugDatabase_Impl.this.c.size(); _i < _size; _i++) {
            ((RoomDatabase.b) DebugDatabase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(unnamed.g _db) {
        final HashMap<String, r.a> _columnsUser = new HashMap<String, r.a>(2);
        _columnsUser.put("id", new r.a("id", "INTEGER", true, 1));
        _columnsUser.put("content", new r.a("content", "TEXT", false, 0));
        final HashSet<r.b> _foreignKeysUser = new HashSet<r.b>(0);
        final HashSet<r.d> _indicesUser = new HashSet<r.d>(0);
        final r _infoUser = new r("tb_debug", _columnsUser, _foreignKeysUser, _indicesUser);
        final r _existingUser = r.a(_db, "tb_debug");
        // The expected tb_debug layout built above is compared with the one r.a returns for _db.
        // Any difference throws instead of opening with a mismatched table.
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle tb_debug(com.sollavo.widelypaycashier.debug.local.DebugEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
      }
    }, "11aae594046709aa50c44370e237d950", "1382025f9c31fbd26fd351ed296fd598");
    final h.b _sqliteConfig = h.b.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final h _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected d c() {
    return new d(this, "tb_debug");
  }

  @Override
  public DebugDao getDebugDao() {
    // The first check runs without the lock. It is repeated inside the lock so only one
    // DebugDao_Impl is ever created.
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
