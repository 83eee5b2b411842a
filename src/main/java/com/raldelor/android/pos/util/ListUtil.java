package com.raldelor.android.pos.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers of the POS screens and models: emptiness checks and copies whose items are cloned
 * where they can be (a model's clone()), so that a copy shares no item with its original.
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    /**
     * A new list of the items' clones (items without a public clone() are taken as they are);
     * null for null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> copy(List<T> list) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<>(list.size());
        for (T item : list) {
            result.add(item instanceof Cloneable ? (T) cloneItem(item) : item);
        }
        return result;
    }

    public static <T> List<T> cloneList(List<T> list) {
        return copy(list);
    }

    private static Object cloneItem(Object item) {
        try {
            Method clone = item.getClass().getMethod("clone");
            return clone.invoke(item);
        } catch (Exception e) {
            return item;
        }
    }
}
