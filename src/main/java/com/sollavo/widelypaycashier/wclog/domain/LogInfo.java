/*
 * A serializable log record whose annotated public fields are turned, through reflection, into
 * ContentValues keyed by each field's ColumnInf value. logId and isHurry carry no annotation, so
 * they never appear in the output. The field list and name map are built once, from the class of
 * the first object passed to init, and shared by every later call.
 */
package com.sollavo.widelypaycashier.wclog.domain;

import android.content.ContentValues;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定义通用的日志薄
 *
 */
public class LogInfo implements Serializable {
    public long logId = 0;
    @ColumnInf("logTime")
    public String logTime = "";
    /**
     * 日志类型
     */
    @ColumnInf("biztype")
    public int biztype = 0;
    /**
     * 日志追踪类型
     */
    @ColumnInf("bizcode")
    public String bizcode = "";

    @ColumnInf("bizLog")
    public String bizLog = "";
    /**
     * 追踪类型字段
     */
    @ColumnInf("bizTrace")
    public Object bizTrace = "";

    @ColumnInf("synced")
    public int synced = 0;

    /**
     * 是否是加急日志
     */
    public boolean isHurry = false;

    /**
     * Volatile so the double-checked locking in init publishes the finished list to other threads.
     */
    private static volatile List<Field> fields;
    private static HashMap<String, String> namemap = new HashMap<>();

    private static void init(Object obj) {
        if (fields == null) {
            synchronized (LogInfo.class) {
                if (fields == null) {
                    List<Field> tmpFields = new ArrayList<>(16);
                    Class classOfTmp = obj.getClass();
                    // getFields returns public fields only, including inherited public ones.
                    Field[] fieldsOfTmp = classOfTmp.getFields();
                    if (fieldsOfTmp != null && fieldsOfTmp.length > 0) {
                        for (int i = 0, len = fieldsOfTmp.length; i < len; i++) {
                            Field fieldTmp = fieldsOfTmp[i];
                            fieldTmp.setAccessible(true);
                            ColumnInf defscInf = fieldTmp.getAnnotation(ColumnInf.class);
                            if (defscInf != null) {
                                tmpFields.add(fieldTmp);
                                namemap.put(fieldTmp.getName(), defscInf.value());
                            }
                        }
                    }
                    fields = tmpFields;
                }
            }
        }
    }

    public ContentValues buildReplaceInfo() {
        init(this);
        // init must run first; it fills fields and namemap.
        ContentValues cv = new ContentValues(fields.size());
        try {
            for (int i = 0, len = fields.size(); i < len; i++) {
                Field fieldTmp = fields.get(i);
                if (!fieldTmp.isAccessible()) {
                    fieldTmp.setAccessible(true);
                }
                Object value = fieldTmp.get(this);
                // Null fields are left out of the ContentValues rather than stored as null.
                if (value == null) {
                    continue;
                }
                String jsonValue = "";
                // BigDecimal uses plain notation, so 1E+3 is stored as "1000". Other values use
                // toString, so biztype 5 becomes "5".
                if (value instanceof BigDecimal) {
                    jsonValue = ((BigDecimal) value).toPlainString();
                } else {
                    jsonValue = value.toString();
                }

                cv.put(namemap.get(fieldTmp.getName()), jsonValue);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return cv;
    }

}
