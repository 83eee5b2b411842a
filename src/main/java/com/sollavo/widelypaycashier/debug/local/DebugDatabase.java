/*
 * Declares a version 1 Room database whose only entity is DebugEntity and whose DAO is reached
 * through getDebugDao.
 */
package com.sollavo.widelypaycashier.debug.local;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {DebugEntity.class}, exportSchema = false, version = 1)
public abstract class DebugDatabase extends RoomDatabase {
    public abstract DebugDao getDebugDao();
}
