/*
 * Runs raw SQL against SQLite databases kept one per file name and maps rows to and from model
 * classes by reflection. database opens each file through a cached SQLiteOpenHelper and drops the
 * whole cache whenever AppManager's context is a different object. getString and queryList log an
 * SQLiteException and return "" or the rows read so far. read and set fill each row into a new
 * instance, matching result columns by name without regard to case. replace first calls
 * createTable so the table and its columns exist, then converts each written field through put;
 * fields, column, isExtra, isPrimaryKey and table hold the annotation rules that reads and writes
 * share.
 */
package com.raldelor.android.sqlite.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.AppManager;
import unnamed.DBColumn;
import unnamed.DBTable;
import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * The local store: the app's SQLite databases by file name (posclientdb.sqlite, mwclient.sqlite …).
 * A query's rows are read into a model by column name (a field's {@code @DbColumn} name, else its
 * own name); a model is written to the table its {@code @DbTable} names, one column per
 * {@code @DbColumn} field that is not an extra one, with its values bound as parameters. A table that
 * isn't there yet (its data not synced) reads as empty.
 */
public class SqlHelper {

    private static final String TAG = "SqlHelper";
    /**
     * One helper per database file name; it is only read and changed inside the synchronized
     * database method.
     */
    private static final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();
    /**
     * The context the cached helpers were built with.
     */
    private static Context openedWith;

    /** The database kept in that file, opened on first use. */
    public static synchronized SQLiteDatabase database(String name) {
        Context context = AppManager.getContext();
        // Compared by reference: a different context closes and forgets every helper, so each file
        // is reopened with the new context.
        if (context != openedWith) {
            for (SQLiteOpenHelper helper : helpers.values()) {
                helper.close();
            }
            helpers.clear();
            openedWith = context;
        }
        SQLiteOpenHelper helper = helpers.get(name);
        if (helper == null) {
            // Version 1 with empty onCreate and onUpgrade means the helper never makes or migrates
            // tables; they appear only through createTable.
            helper = new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(name, helper);
        }
        // Called on every use; the helper hands back its already open database after the first
        // call.
        return helper.getWritableDatabase();
    }

    /** The first column of the query's first row, or "" when there is none. */
    public static String getString(String dbName, String sql) {
        // No arguments are bound, so any values must already be in the SQL text; the cursor is
        // closed on every path.
        try (Cursor cursor = database(dbName).rawQuery(sql, null)) {
            // A NULL in the first column gives "" just as having no row does.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (SQLiteException e) {
            // A missing table or bad SQL is only logged, so the caller still gets "".
            Log.w(TAG, dbName + ": " + sql, e);
        }
        return "";
    }

    /** The query's rows, each read into a new instance of the type. */
    public static <T> List<T> queryList(String dbName, String sql, Class<T> type) {
        return queryList(dbName, sql, null, type);
    }

    /** The same with the query's values bound as parameters. */
    public static <T> List<T> queryList(String dbName, String sql, String[] args, Class<T> type) {
        List<T> rows = new ArrayList<>();
        // args fill the ? placeholders in order; null binds none.
        try (Cursor cursor = database(dbName).rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // A type with no no-argument constructor throws IllegalArgumentException from
                // read, which is not caught here.
                rows.add(read(cursor, type));
            }
        } catch (SQLiteException e) {
            // If the error comes while stepping through rows, the rows read before it are still
            // returned.
            Log.w(TAG, dbName + ": " + sql, e);
        }
        return rows;
    }

    /** Writes the model's row, replacing the one with the same primary key; makes the table first. */
    public static void replace(String dbName, DBModel model) {
        // Making the table first means a new model type or newly added field does not make the
        // insert fail.
        createTable(dbName, model.getClass());
        ContentValues values = new ContentValues();
        for (Field field : fields(model.getClass())) {
            String column = column(field);
            // Fields with neither column annotation, and extra ones, are never written.
            if (column == null || isExtra(field)) {
                continue;
            }
            try {
                put(values, column, field.get(model));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // With CONFLICT_REPLACE a row with the same primary key is deleted and the new one
        // inserted; a table without a key just gains a row on each call.
        database(dbName).insertWithOnConflict(table(model.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Makes the model's table, or adds the columns it lacks. */
    public static void createTable(String dbName, Class<?> type) {
        String table = table(type);
        // Insertion order keeps the columns in field order, superclass fields first.
        Map<String, String> columns = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>();
        for (Field field : fields(type)) {
            String column = column(field);
            if (column == null || isExtra(field)) {
                continue;
            }
            columns.put(column, affinity(field.getType()));
            // Key columns follow field order, which becomes the order of a composite key.
            if (isPrimaryKey(field)) {
                keys.add(column);
            }
        }
        createTable(database(dbName), table, columns, keys);
    }

    /** Makes the table with those columns (name → type) and primary key, or adds the columns it lacks. */
    public static void createTable(SQLiteDatabase db, String table, Map<String, String> columns, List<String> keys) {
        Set<String> present = new HashSet<>();
        try (Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (info.moveToNext()) {
                // Lower-cased because SQLite treats column names without regard to case.
                present.add(info.getString(info.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        if (present.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
            String separator = "";
            for (Map.Entry<String, String> column : columns.entrySet()) {
                sql.append(separator).append(quote(column.getKey())).append(' ').append(column.getValue());
                separator = ", ";
            }
            // Example: columns fsSellNo TEXT and fiStatus INTEGER with key fsSellNo give CREATE
            // TABLE IF NOT EXISTS "t" ("fsSellNo" TEXT, "fiStatus" INTEGER, PRIMARY KEY
            // ("fsSellNo")).
            if (!keys.isEmpty()) {
                sql.append(", PRIMARY KEY (");
                for (int i = 0; i < keys.size(); i++) {
                    sql.append(i == 0 ? "" : ", ").append(quote(keys.get(i)));
                }
                sql.append(')');
            }
            db.execSQL(sql.append(')').toString());
            return;
        }
        // For a table that already exists, only missing columns are added; existing columns, their
        // types and the primary key are left as they are.
        for (Map.Entry<String, String> column : columns.entrySet()) {
            if (!present.contains(column.getKey().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column.getKey()) + " " + column.getValue());
            }
        }
    }

    public static boolean hasTable(SQLiteDatabase db, String table) {
        // The table name is bound as a parameter and matched exactly against sqlite_master.
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    public static String quote(String name) {
        // Quotes an identifier by doubling any double quote inside it, so a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The column type for a value. */
    public static String affinityOf(Object value) {
        // value must not be null, since getClass is called on it.
        return affinity(value.getClass());
    }

    /** The column type for a field's or a value's Java type. */
    static String affinity(Class<?> type) {
        // Booleans get INTEGER because put stores them as 1 or 0.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class
                || BigDecimal.class.isAssignableFrom(type)) {
            return "NUMERIC";
        }
        // Strings and everything that put writes as JSON get TEXT.
        return "TEXT";
    }

    public static void put(ContentValues values, String column, Object value) {
        // BigDecimal is tested before Number so it keeps its fraction: 12.50 is stored as "12.50",
        // where longValue would give 12.
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof BigDecimal) {
            values.put(column, ((BigDecimal) value).toPlainString());
        } else if (value instanceof Double || value instanceof Float) {
            // A Float is widened to double.
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            // Any other object is stored as fastjson text; set reads it back with parseObject
            // using the field's generic type.
            values.put(column, JSON.toJSONString(value));
        }
    }

    private static <T> T read(Cursor cursor, Class<T> type) {
        T row;
        try {
            // setAccessible lets a private no-argument constructor be used.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            row = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't make a " + type.getName(), e);
        }
        // Keys are lower-cased so that column aliases match fields without regard to case; if two
        // columns share a name, the later one wins.
        Map<String, Integer> indexes = new HashMap<>();
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            indexes.put(names[i].toLowerCase(Locale.ROOT), i);
        }
        for (Field field : fields(type)) {
            String column = column(field);
            // An unannotated field is matched by its own name, so reads can fill fields that
            // replace never writes.
            Integer index = indexes.get((column == null ? field.getName() : column).toLowerCase(Locale.ROOT));
            // A missing or NULL column leaves the field with the value from its initialiser, for
            // example "" or 0.
            if (index == null || cursor.isNull(index)) {
                continue;
            }
            try {
                set(row, field, cursor, index);
            } catch (RuntimeException | IllegalAccessException e) {
                // A field that cannot be converted keeps its initial value and is logged, and the
                // other fields are still read.
                Log.w(TAG, "column " + names[index] + " not read into " + field, e);
            }
        }
        return row;
    }

    private static void set(Object row, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(row, cursor.getShort(index));
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else if (type == boolean.class || type == Boolean.class) {
            String text = cursor.getString(index);
            // Text "true" or "false" is taken in any case; otherwise the value is read as a
            // number, so 1 gives true and 0 gives false.
            field.set(row, "true".equalsIgnoreCase(text) || (!"false".equalsIgnoreCase(text) && cursor.getLong(index) != 0));
        } else if (type == BigDecimal.class) {
            // Text that is not a number throws NumberFormatException, which read catches and logs.
            field.set(row, new BigDecimal(cursor.getString(index)));
        } else {
            // For example a List<String> field is parsed from its JSON text with its full generic
            // type.
            field.set(row, JSON.parseObject(cursor.getString(index), field.getGenericType()));
        }
    }

    /** The fields that may hold a column: every non-static, non-final field, superclasses' first. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Recursion puts superclass fields first and stops before Object.
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
            fields.addAll(fields(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Static, final and synthetic fields never map to columns.
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                continue;
            }
            // Needed so that read and replace can get and set private fields.
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static String column(Field field) {
        // DbColumn is checked first, so a field carrying both annotations uses DbColumn's name.
        DbColumn column = field.getAnnotation(DbColumn.class);
        if (column != null) {
            return column.name();
        }
        DBColumn other = field.getAnnotation(DBColumn.class);
        return other == null ? null : other.name();
    }

    private static boolean isExtra(Field field) {
        DbColumn column = field.getAnnotation(DbColumn.class);
        // Only DbColumn has extra, so a field annotated only with DBColumn is always written.
        return column != null && column.extra();
    }

    private static boolean isPrimaryKey(Field field) {
        DbColumn column = field.getAnnotation(DbColumn.class);
        DBColumn other = field.getAnnotation(DBColumn.class);
        // Either annotation can put the field into the primary key.
        return (column != null && column.primaryKey()) || (other != null && other.primaryKey());
    }

    private static String table(Class<?> type) {
        // Walks from the class itself upwards, so a subclass's annotation wins; at each level
        // DbTable is checked before DBTable.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            DbTable table = c.getAnnotation(DbTable.class);
            if (table != null) {
                return table.name();
            }
            DBTable other = c.getAnnotation(DBTable.class);
            if (other != null) {
                return other.name();
            }
        }
        // With no annotation anywhere, replace and createTable fail here before running any SQL.
        throw new IllegalArgumentException(type.getName() + " names no table");
    }
}
