/*
 * Decides emptiness for any object by testing it against a fixed list of types in turn, returning
 * true as soon as a check finds null, a zero length or a zero size, and false otherwise.
 */
package unnamed;

import android.os.Build;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Only String is checked for zero length; other CharSequence types such as StringBuilder
        // fall through and count as non-empty.
        if ((obj instanceof String) && (obj.toString().length() == 0)) {
            return true;
        }
        // Array.getLength works on both object and primitive arrays, so new int[0] and new
        // String[0] are both empty.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection<?>) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map<?, ?>) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof android.support.v4.util.SimpleArrayMap && ((android.support.v4.util.SimpleArrayMap) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof SparseArray && ((SparseArray<?>) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        // The version checks keep these classes from being touched on platforms that lack them:
        // SparseLongArray needs API 18 and the framework LongSparseArray API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
                return true;
            }
        }


        if (obj instanceof android.support.v4.util.LongSparseArray && ((android.support.v4.util.LongSparseArray) obj).size() == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (obj instanceof LongSparseArray && ((LongSparseArray<?>) obj).size() == 0) {
                return true;
            }
        }

        // Any object not matched above, including non-null objects of other types, is treated as
        // non-empty.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
