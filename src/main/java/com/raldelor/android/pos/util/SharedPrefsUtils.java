package com.raldelor.android.pos.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 以 JSON 存取本地设置中的对象（字符串、配置等），按键保存。
 */
public class SharedPrefsUtils {

    private static final String FILE = "pos_shared_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void save(Context context, Object value, String key) {
        prefs(context).edit().putString(key, JSON.toJSONString(value)).apply();
    }

    public static void putObject(Context context, Object value, String key) {
        save(context, value, key);
    }

    /** 读出按 key 保存的对象，未保存时为 null */
    public static <T> T get(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        return json == null ? null : JSON.parseObject(json, type);
    }

    public static <T> T getObject(Context context, String key, Class<T> type) {
        return get(context, key, type);
    }
}
