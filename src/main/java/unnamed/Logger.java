/*
 * Debug-only logging facade: every public method formats its text and hands it to print, which
 * drops everything unless logging is switched on here or Hybrid.isDebug reports true. Messages
 * ending in a JSON object are re-indented with AppUtils.formatJson, long messages are split into
 * chunks, and LogPrinter sends each chunk to android.util.Log at the requested level, always under
 * the tag "Hybrid".
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import cn.raldelor.hybrid.core.protocol.Hybrid;

public class Logger {

    /**
     * Debug mode of the crash reporter that the POS program starts.
     */
    public static boolean debug;

    /**
     * Set through setEnabled and read together with Hybrid.isDebug on every print call, so a
     * change takes effect on the next message.
     */
    private static boolean enabled;

    /**
     * The POS program turns its log on here; otherwise the log follows the hybrid layer's debug flag.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    private static boolean isDebug() {
        return enabled || Hybrid.isDebug();
    }

    private static void print(String tag, String msg, Throwable thr, int level) {
        if (!isDebug()) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            try {
                // The JSON part runs from the first { to the end, and only when the message ends
                // with }; for "resp {a:1}" the index is 5 and the message becomes "resp " plus a
                // newline and the re-indented {\n\ta:1\n}.
                int index = msg.indexOf("{");
                if (index >= 0 && msg.endsWith("}")) {
                    String extractJson = msg.substring(index, msg.length());
                    extractJson = AppUtils.formatJson(extractJson);
                    msg = msg.substring(0, index) + "\n" + extractJson;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogPrinter logPrinter = new LogPrinter(level);//log输出类
        // An 8000-character message prints as three chunks, 0 to 3500, 3500 to 7000 and 7000 to
        // 8000; the throwable goes with every chunk, so its stack trace is repeated.
        if (msg != null && msg.length() > 3500) {//过长的日志分段打印
            for (int i = 0; i < msg.length(); i += 3500) {
                int end = i + 3500;//最后一段可能不足3500，得重新设定大小
                if (end < msg.length()) {
                    logPrinter.print(tag, msg.substring(i, end), thr);//每次打印3500长度
                } else {//最后一段
                    logPrinter.print(tag, msg.substring(i, msg.length()), thr);
                }
            }
        } else {
            logPrinter.print(tag, msg, thr);
        }
    }


    /**
     * The caller's tag becomes a message prefix because print always logs under "Hybrid"; an empty
     * or null tag leaves the message unchanged.
     */
    private static String formatMessage(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return msg;
        }
        return tag + ": " + msg;
    }

    public static void debug(String message) {
        debug("", message, null);
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable thr) {
        print("Hybrid", formatMessage(tag, message), thr, Log.DEBUG);
    }

    public static void info(String message) {
        info("", message);
    }

    public static void info(String tag, Object message) {
        // String.valueOf turns a null message into the text "null", so it is still logged.
        print("Hybrid", formatMessage(tag, String.valueOf(message)), null, Log.INFO);
    }

    public static void error(String message) {
        // No tag prefix is added on this path, unlike the debug, info and log overloads.
        print("Hybrid", message, null, Log.ERROR);
    }

    public static void error(Throwable thr) {
        // A null throwable logs a null message with no trace; otherwise the throwable's message is
        // logged together with its trace.
        print("Hybrid", thr == null ? null : thr.getMessage(), thr, Log.ERROR);
    }

    public static void logError(Throwable thr) {
        error(thr);
    }

    public static void logException(Throwable thr) {
        error(thr);
    }

    public static void log(Throwable thr) {
        error(thr);
    }

    public static void log(String message) {
        log("", message, null);
    }

    public static void log(String tag, String message) {
        log(tag, message, null);
    }

    public static void log(String tag, String message, Throwable thr) {
        print("Hybrid", formatMessage(tag, message), thr, Log.DEBUG);
    }

    static class LogPrinter {

        private int level;

        public LogPrinter(int level) {
            this.level = level;
        }

        /**
         * Levels other than DEBUG, ERROR, INFO, VERBOSE and WARN, such as ASSERT, match no case
         * and print nothing.
         */
        public void print(String tag, String msg, Throwable tr) {
            switch (level) {
                case Log.DEBUG:
                    if (tr == null) {
                        Log.d(tag, msg);
                    } else {
                        Log.d(tag, msg, tr);
                    }
                    break;
                case Log.ERROR:
                    if (tr == null) {
                        Log.e(tag, msg);
                    } else {
                        Log.e(tag, msg, tr);
                    }
                    break;
                case Log.INFO:
                    if (tr == null) {
                        Log.i(tag, msg);
                    } else {
                        Log.i(tag, msg, tr);
                    }
                    break;
                case Log.VERBOSE:
                    if (tr == null) {
                        Log.v(tag, msg);
                    } else {
                        Log.v(tag, msg, tr);
                    }
                    break;
                case Log.WARN:
                    if (tr == null) {
                        Log.w(tag, msg);
                    } else {
                        Log.w(tag, msg, tr);
                    }
                    break;
            }
        }
    }
}
