/*
 * Maps Boolean flags to the strings "1" and "0" kept in the debug store, and back.
 */
package com.sollavo.widelypaycashier.debug;

import android.text.TextUtils;

/**
 * 主要做类型转化
 */
public interface Converter<T,R> {

    class BooleanStringConverter implements Converter<String, Boolean> {

        public String toString(Boolean data) {
            return data ? "1" : "0";
        }

        /**
         * Any content other than exactly "1", including null, reads as false.
         */
        public Boolean toBoolean(String data) {
            return TextUtils.equals(data, "1");
        }
    }
}
