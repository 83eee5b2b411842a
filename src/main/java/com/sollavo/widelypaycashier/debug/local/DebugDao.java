/*
 * Declares Room access to tb_debug: a bulk insert of entities and a lookup by id that is delivered
 * as an RxJava Single.
 */
package com.sollavo.widelypaycashier.debug.local;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import io.reactivex.Single;

@Dao
public interface DebugDao {

    // 1: replace on conflict
    @Insert(onConflict = 1)
    void insert(DebugEntity... entity);

    @Query("SELECT * from tb_debug WHERE id= :id")
    Single<DebugEntity> findById(int id);
}
