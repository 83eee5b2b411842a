package com.raldelor.android.sqlite.base;

/**
 * Reads one text from the local store: the first column of the query's first row, or "".
 */
public class DbQueryUtil {

    public static String queryString(String dbName, String sql) {
        return SqlHelper.getString(dbName, sql);
    }
}
