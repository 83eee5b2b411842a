package com.raldelor.android.sqlite.base;

import java.util.List;

/**
 * Reads a query's rows from the local store into instances of a model.
 */
public class DatabaseQuery {

    public static <T> List<T> queryList(String dbName, String sql, Class<T> type) {
        return SqlHelper.queryList(dbName, sql, type);
    }
}
