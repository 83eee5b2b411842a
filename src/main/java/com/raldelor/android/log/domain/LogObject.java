/*
 * Turns a log record's annotated public fields into ContentValues that map column names to string
 * values. On first use, init scans the public fields of the runtime class of the object it is
 * given and keeps those marked with ColumnInf, storing field name to column name in a shared
 * static map. The field list is built once and reused by every later call, whatever instance makes
 * it. buildReplaceInfo then reads each kept field from this instance and writes its text under its
 * column name.
 */
package com.raldelor.android.log.domain;

import android.content.ContentValues;
import android.support.v4.util.ArrayMap;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LogObject implements Serializable {

    /**
     * Null until the first init; double-checked locking on LogObject.class fills it once, and the
     * volatile read lets later callers skip the lock.
     */
    private static volatile List<Field> fields;
    /**
     * Field name to column name; written only inside init under the lock, before fields is
     * published.
     */
    private static ArrayMap<String, String> namemap = new ArrayMap<String, String>();
    /**
     * Carries no ColumnInf, so buildReplaceInfo never writes it; the same holds for isHurry.
     */
    public long logId = 0L;
    @ColumnInf("shopId")
    public String shopId = "";
    @ColumnInf("shopName")
    public String shopName = "";
    @ColumnInf("hostId")
    public String hostId = "";
    @ColumnInf("waiterId")
    public String waiterId = "";
    @ColumnInf("waiterName")
    public String waiterName = "";
    @ColumnInf("device")
    public String device = "";
    @ColumnInf("screen")
    public String screen = "";
    @ColumnInf("logTime")
    public String logTime = "";
    @ColumnInf("sellno")
    public String sellno = "";
    @ColumnInf("tableid")
    public String tableid = "";

    @ColumnInf("biztype")
    public int biztype = 0;
    @ColumnInf("bizcode")
    public String bizcode = "";
    @ColumnInf("bizLog")
    public String bizLog = "";
    /**
     * Declared as Object, so whatever is stored here is written as its String.valueOf text.
     */
    @ColumnInf("bizTrace")
    public Object bizTrace = "";
    @ColumnInf("bizTrace2")
    public Object bizTrace2 = "";
    public boolean isHurry = false;

    @ColumnInf("synced")
    public int synced = 0;

    private static void init(Object obj) {

        if (fields == null) {
            synchronized (LogObject.class) {
                if (fields == null) {
                    List<Field> list = new ArrayList<>(16);
                    Field[] fds = obj.getClass().getFields();
                    if (null != fds && fds.length > 0) {
                        Field field;
                        for (int i = 0; i < fds.length; i++) {
                            field = fds[i];
                            field.setAccessible(true);
                            ColumnInf columnInf = field.getAnnotation(ColumnInf.class);
                            if (columnInf != null) {
                                list.add(field);
                                namemap.put(field.getName(), columnInf.value());
                            }
                        }
                    }
                    // Assigned only after namemap is filled, so a thread that reads a non-null
                    // fields through the volatile field also sees the complete map.
                    fields = list;
                }
            }
        }
    }

    public ContentValues buildReplaceInfo() {
        int len = 0;
        init(this);
        len = fields.size();
        ContentValues cv = new ContentValues(len);
        Object value;
        String strvalue;
        try {
            Field field;
            for (int i = 0; i < len; i++) {
                field = fields.get(i);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                // Fields start as "" or 0, so a value is null only if a caller set it; null fields
                // are skipped and their column is left out rather than stored as null.
                value = field.get(this);
                if (value != null) {
                    if (value instanceof BigDecimal) {
                        // toPlainString avoids exponent notation: a BigDecimal of 1E+3 is written
                        // as "1000", not "1E+3".
                        strvalue = ((BigDecimal) value).toPlainString();
                    } else {
                        // An int such as biztype 5 becomes "5".
                        strvalue = String.valueOf(value);
                    }
                    cv.put(namemap.get(field.getName()), strvalue);
                }
            }
        } catch (IllegalAccessException e) {
            // If a read fails, the columns put before the failure are still returned.
            e.printStackTrace();
        }
        return cv;
    }

}
