package com.raldelor.android.pos.base;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ArrayList;

/**
 * Imports the business centre's data into a local database: {@code datas} is a JSON object whose
 * keys are table names and whose values are the tables' rows (objects, column → value). Each
 * table's rows replace the ones it had; missing tables and columns are made. The time tag of the
 * data is kept (SyncState) once the import is done.
 */
public class DatabaseImporter {

    public static void importData(String dbName, String datas, String timeTag) {
        JSONObject tables = JSON.parseObject(datas);
        SQLiteDatabase db = SqlHelper.database(dbName);
        db.beginTransaction();
        try {
            for (Map.Entry<String, Object> table : tables.entrySet()) {
                JSONArray rows = table.getValue() instanceof JSONArray ? (JSONArray) table.getValue() : new JSONArray();
                Map<String, String> columns = new LinkedHashMap<>();
                for (int i = 0; i < rows.size(); i++) {
                    for (Map.Entry<String, Object> cell : rows.getJSONObject(i).entrySet()) {
                        if (!columns.containsKey(cell.getKey()) && cell.getValue() != null) {
                            columns.put(cell.getKey(), SqlHelper.affinityOf(cell.getValue()));
                        }
                    }
                }
                if (!columns.isEmpty()) {
                    SqlHelper.createTable(db, table.getKey(), columns, new ArrayList<String>());
                }
                if (SqlHelper.hasTable(db, table.getKey())) {
                    db.delete(SqlHelper.quote(table.getKey()), null, null);
                }
                for (int i = 0; i < rows.size(); i++) {
                    ContentValues values = new ContentValues();
                    for (Map.Entry<String, Object> cell : rows.getJSONObject(i).entrySet()) {
                        SqlHelper.put(values, cell.getKey(), cell.getValue());
                    }
                    db.insertOrThrow(SqlHelper.quote(table.getKey()), null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (!TextUtils.isEmpty(timeTag)) {
            SyncState.setSyncTimeTag(timeTag);
        }
    }
}
