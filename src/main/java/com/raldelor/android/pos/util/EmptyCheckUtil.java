package com.raldelor.android.pos.util;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Emptiness checks of texts and lists, and whether a typed amount is a valid one (a number
 * with at most two decimals).
 */
public class EmptyCheckUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isValidAmount(String text) {
        return text != null && text.matches("\\d+(\\.\\d{0,2})?");
    }
}
