/*
 * Implements DebugDao on top of a RoomDatabase. The constructor builds statement adapters for
 * tb_debug. insert writes rows through the insertion adapter inside one transaction. findById
 * wraps a bound SELECT in a Single that maps the first cursor row to a DebugEntity. In each
 * adapter, the binding order follows the column order of its SQL text.
 */
package com.sollavo.widelypaycashier.debug.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class DebugDao_Impl implements DebugDao {
  private final RoomDatabase __db;

  /**
   * Binds id and then content to INSERT OR REPLACE, so inserting an existing id overwrites that
   * row's content.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDebugEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDebugEntity;

  /**
   * The entity's own id is bound to both the SET placeholder and the WHERE placeholder.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDebugEntity;

  public DebugDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDebugEntity = new EntityInsertionAdapter<DebugEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_debug`(`id`,`content`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DebugEntity value) {
        stmt.bindLong(1, value.getId());
        // A null content is bound as SQL NULL; the content column is not declared NOT NULL, so
        // this is allowed.
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfDebugEntity = new EntityDeletionOrUpdateAdapter<DebugEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_debug` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DebugEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDebugEntity = new EntityDeletionOrUpdateAdapter<DebugEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tb_debug` SET `id` = ?,`content` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DebugEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(DebugEntity... entity) {
    // All given entities are written between beginTransaction() and endTransaction(). A failing
    // insert skips setTransactionSuccessful(), and endTransaction() runs in every case.
    __db.beginTransaction();
    try {
      // The varargs entities are inserted in order, so with replace-on-conflict a later entity
      // that shares an id with an earlier one wins.
      __insertionAdapterOfDebugEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<DebugEntity> findById(int id) {
    // The id is bound here, when findById is called, while the cursor work happens in the Callable
    // given to Single.fromCallable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from tb_debug WHERE id= ?", 1);
    // The query has one placeholder, so index 1 is the id, matching the argument count of 1 given
    // to acquire.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Single.fromCallable(new Callable<DebugEntity>() {
      @Override
      public DebugEntity call() throws Exception {
        // Runs each time the Single is subscribed, on the subscribing thread, and reuses the
        // statement that was bound once above.
        final Cursor _cursor = __db.query(_statement);
        try {
          // If either column is missing from the result, getColumnIndexOrThrow fails the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final DebugEntity _result;
          // Only the first row is read; since id is the primary key, at most one row can match.
          if(_cursor.moveToFirst()) {
            _result = new DebugEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result.setContent(_tmpContent);
          } else {
            _result = null;
          }
          // An empty cursor becomes an EmptyResultSetException, which Single.fromCallable delivers
          // to the subscriber as an error, so findById never emits null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The acquired statement is released only when this Callable is finalized, not after each
      // query, because the Single may be subscribed again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
