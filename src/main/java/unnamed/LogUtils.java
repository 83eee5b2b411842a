/*
 * Static helpers for the logging code. The private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * 日志模块内部使用的小工具。
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Two identical references, or two nulls, are equal. Different lengths return false before any
     * text is built. Otherwise the text forms are compared, so a String and a StringBuilder with
     * the same characters count as equal.
     */
    public static boolean equals(@Nullable CharSequence a, @Nullable CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    /**
     * 异常的完整堆栈文本。UnknownHostException（无网络）返回空串，避免无网时刷屏。
     */
    public static String getStackTraceString(@Nullable Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        // The whole cause chain is searched, so an UnknownHostException wrapped several levels
        // deep also gives an empty string.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The outer throwable is printed, which includes its causes.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T obj) {
        if (obj == null) {
            // The exception carries no message.
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * 对象转日志文本，数组按元素展开。
     */
    public static String toLogString(@Nullable Object object) {
        if (object == null) {
            return "null";
        }
        // Anything that is not an array uses its own toString.
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        // Each primitive array type needs its own check, because Arrays.toString has a separate
        // overload for each one and such arrays cannot be cast to Object[].
        if (object instanceof boolean[]) {
            return Arrays.toString((boolean[]) object);
        }
        if (object instanceof byte[]) {
            return Arrays.toString((byte[]) object);
        }
        if (object instanceof char[]) {
            return Arrays.toString((char[]) object);
        }
        if (object instanceof short[]) {
            return Arrays.toString((short[]) object);
        }
        if (object instanceof int[]) {
            return Arrays.toString((int[]) object);
        }
        if (object instanceof long[]) {
            return Arrays.toString((long[]) object);
        }
        if (object instanceof float[]) {
            return Arrays.toString((float[]) object);
        }
        if (object instanceof double[]) {
            return Arrays.toString((double[]) object);
        }
        // Only object arrays reach this point. deepToString also expands nested arrays, so new
        // int[][]{{1,2},{3}} gives "[[1, 2], [3]]".
        return Arrays.deepToString((Object[]) object);
    }
}
