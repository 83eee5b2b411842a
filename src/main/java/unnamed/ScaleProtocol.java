package unnamed;

import android.app.Activity;

import com.raldelor.android.mwscale.utils.USBEleConfig;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an electronic scale's serial output: the scale sends text frames, one a line, that carry the
 * weight as a signed decimal number. The protocols (configs) tell the number's unit: kilograms or
 * grams; the value shown is in kilograms with three decimals.
 */
public class ScaleProtocol {

    static final String KILOGRAM = "连续发送(千克)";
    static final String GRAM = "连续发送(克)";

    private static final Pattern NUMBER = Pattern.compile("[-+]?\\s*\\d+(\\.\\d+)?");

    /** The last whole frame received; null until one has come. */
    public byte[] validBytes;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /** The protocols this reader knows, reported on the activity's thread. */
    public void loadConfigs(Activity activity, final ResultCallback<List<USBEleConfig>> callback) {
        final List<USBEleConfig> configs = new ArrayList<>();
        for (String name : new String[]{KILOGRAM, GRAM}) {
            USBEleConfig config = new USBEleConfig();
            config.name = name;
            configs.add(config);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(configs);
            }
        });
    }

    /**
     * Adds received bytes; returns the last whole frame (without its line end) once one has come,
     * else null. The rest stays for the next call.
     */
    public byte[] extractValidBytes(byte[] data) {
        if (data != null) {
            pending.write(data, 0, data.length);
        }
        byte[] all = pending.toByteArray();
        int end = -1;
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i] == '\n') {
                end = i;
                break;
            }
        }
        if (end < 0) {
            return null;
        }
        int start = end;
        while (start > 0 && all[start - 1] != '\n') {
            start--;
        }
        int frameEnd = end;
        if (frameEnd > start && all[frameEnd - 1] == '\r') {
            frameEnd--;
        }
        pending.reset();
        pending.write(all, end + 1, all.length - end - 1);
        if (frameEnd == start) {
            return null;
        }
        byte[] frame = new byte[frameEnd - start];
        System.arraycopy(all, start, frame, 0, frame.length);
        validBytes = frame;
        return frame;
    }

    /** The weight in the frame, in kilograms, as the config reads it; "" when there is none. */
    public String parseValue(byte[] frame, USBEleConfig config) {
        if (frame == null || config == null) {
            return "";
        }
        Matcher matcher = NUMBER.matcher(new String(frame, StandardCharsets.US_ASCII));
        if (!matcher.find()) {
            return "";
        }
        BigDecimal value = new BigDecimal(matcher.group().replaceAll("\\s+", "").replace("+", ""));
        if (GRAM.equals(config.name)) {
            value = value.divide(new BigDecimal(1000));
        } else if (!KILOGRAM.equals(config.name)) {
            return "";
        }
        return value.setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    /** Forgets a partly received frame. */
    public void reset() {
        pending.reset();
    }
}
