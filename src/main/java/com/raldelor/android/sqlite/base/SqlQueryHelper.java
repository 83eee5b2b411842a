package com.raldelor.android.sqlite.base;

/**
 * Reads one value from the local store: the first column of the query's first row, or "".
 */
public class SqlQueryHelper {

    public static String queryValue(String dbName, String sql) {
        return SqlHelper.getString(dbName, sql);
    }
}
