/*
 * Formats each operation entry into one line and writes it to the Android info log; every public
 * method is a thin alias that forwards to the single private writer. The two-argument aliases pass
 * only a message and a code, the five-argument ones add order, table and data, and recordWithData
 * adds data alone. In the five-argument forms the code comes fourth, after orderId and tableId,
 * not second.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * The operation log of the POS program: each screen reports what the user did (a message and its
 * action code, sometimes an order id, a table id and the object acted on). Entries go to the
 * Android log under the tag "Analytics". The screens use several names for the same record.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Builds the line as "[code] message" and appends the order, table and data parts only when
     * present; for example code 12, message "open" and order "A1" give "[12] open order=A1". A
     * null code or message prints as "null".
     */
    private static void write(Object message, Object code, Object orderId, Object tableId, Object data) {
        StringBuilder entry = new StringBuilder();
        entry.append('[').append(code).append("] ").append(message);
        // A part is left out only when it is null or the empty string; other empty values, such as
        // an empty list, are still written.
        if (orderId != null && !"".equals(orderId)) {
            entry.append(" order=").append(orderId);
        }
        if (tableId != null && !"".equals(tableId)) {
            entry.append(" table=").append(tableId);
        }
        if (data != null && !"".equals(data)) {
            // Strings are written as they are, and any other object is serialised to JSON with
            // fastjson, so a map appears as its JSON text.
            entry.append(" data=").append(data instanceof String ? data : JSON.toJSONString(data));
        }
        Log.i(TAG, entry.toString());
    }

    public static void record(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void record(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }

    public static void recordWithData(Object message, Object code, Object data) {
        write(message, code, null, null, data);
    }

    public static void recordWithOrder(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }

    public static void recordAction(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void event(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void onEvent(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void log(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void log(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }

    public static void logAction(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }

    public static void logEvent(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void logEvent(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }

    public static void track(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void track(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }

    public static void trackAction(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }

    public static void trackEvent(Object message, Object code) {
        write(message, code, null, null, null);
    }

    public static void trackEvent(Object message, Object orderId, Object tableId, Object code, Object data) {
        write(message, code, orderId, tableId, data);
    }
}
