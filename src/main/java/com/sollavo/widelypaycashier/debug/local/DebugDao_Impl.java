package com.sollavo.widelypaycashier.debug.local;

import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.h;
import android.database.Cursor;

import io.reactivex.z;

import java.util.concurrent.Callable;

import unnamed.k;

public class DebugDao_Impl implements DebugDao {
  private final RoomDatabase __db;

  private final android.arch.persistence.room.c __insertionAdapterOfDebugEntity;

  private final android.arch.persistence.room.b __deletionAdapterOfDebugEntity;

  private final android.arch.persistence.room.b __updateAdapterOfDebugEntity;

  public DebugDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDebugEntity = new android.arch.persistence.room.c<DebugEntity>(__db) {
      @Override
      public String a() {
        // OR REPLACE means inserting an existing id overwrites its content instead of failing.
        return "INSERT OR REPLACE INTO `tb_debug`(`id`,`content`) VALUES (?,?)";
      }

      @Override
      public void a(k stmt, DebugEntity value) {
        stmt.a(1, value.getId());
        // Null content takes its own branch. The content column has no NOT NULL, so such rows are
        // stored.
        if (value.getContent() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfDebugEntity = new android.arch.persistence.room.b<DebugEntity>(__db) {
      @Override
      public String a() {
        return "DELETE FROM `tb_debug` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfDebugEntity = new android.arch.persistence.room.b<DebugEntity>(__db) {
      @Override
      public String a() {
        return "UPDATE OR ABORT `tb_debug` SET `id` = ?,`content` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public void insert(DebugEntity... entity) {
    // All given entities are written between f() and g(). A failing insert skips h(), and g() runs
    // in every case.
    __db.f();
    try {
      __insertionAdapterOfDebugEntity.a(entity);
      __db.h();
    } finally {
      __db.g();
    }
  }

  @Override
  public z<DebugEntity> findById(int id) {
    // The id is bound here, when findById is called, while the cursor work happens in the Callable
    // given to z.a.
    final h _statement = h.a("SELECT * from tb_debug WHERE id= ?", 1);
    int _argIndex = 1;
    _statement.a(_argIndex, id);
    return z.a(new Callable<DebugEntity>() {
      @Override
      public DebugEntity call() throws Exception {
        final Cursor _cursor = __db.a(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final DebugEntity _result;
          if(_cursor.moveToFirst()) {
            _result = new DebugEntity();
            final long _tmpId;
            // The id is read as a long, but findById takes an int, so only ids in int range can be
            // looked up.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result.setContent(_tmpContent);
          } else {
            _result = null;
          }
          // A missing row ends in this exception, so callers never receive a null entity.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          // The cursor is closed in finally so it is released both when a row is found and when
          // the exception is thrown.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.b();
      }
    });
  }
}
