/*
 * Holds one update package's fields and converts them to and from the JSON object found under APP
 * in a version check response. It uses the same keys in both directions, so toJson output reads
 * back through fromJsonString. Strings default to empty and numbers to 0 when a key is absent.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class VersionInfo {

    public int force;
    public int versionCode;
    public String versionName = "";
    public String date = "";
    public String url = "";
    public String description = "";
    /**
     * Byte length that findValidFile compares with the downloaded file; as an int it holds sizes
     * up to 2147483647 bytes.
     */
    public int size;

    /**
     * Only keys that are present overwrite the defaults. optInt also accepts numeric strings, so a
     * Size of "4010012" becomes 4010012, while a non-numeric value gives 0.
     */
    public static VersionInfo fromJson(JSONObject json) {
        if (json == null) return null;
        VersionInfo versionInfo = new VersionInfo();
        try {
            if (json.has("Force")) {
                versionInfo.force = json.optInt("Force");
            }
            if (json.has("VerCode")) {
                versionInfo.versionCode = json.optInt("VerCode");
            }
            if (json.has("Date")) {
                versionInfo.date = json.optString("Date");
            }
            if (json.has("Description")) {
                versionInfo.description = json.optString("Description");
            }
            if (json.has("Size")) {
                versionInfo.size = json.optInt("Size");
            }
            if (json.has("Url")) {
                versionInfo.url = json.optString("Url");
            }
            if (json.has("VerName")) {
                versionInfo.versionName = json.optString("VerName");
            }
        } catch (Exception e) {
            UpgradeLog.logException(e);
        }
        return versionInfo;
    }

    public static VersionInfo fromJsonString(String jsonStr) {
        // Empty input gives null, but malformed JSON gives an empty VersionInfo with versionCode
        // 0.
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            return VersionInfo.fromJson(new JSONObject(jsonStr));
        } catch (Exception e) {
            UpgradeLog.logException(e);
        }
        return new VersionInfo();
    }

    public static String toJson(VersionInfo versionInfo) {
        if (versionInfo == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("Force", versionInfo.force);
            json.put("VerCode", versionInfo.versionCode);
            json.put("Date", versionInfo.date);
            json.put("Description", versionInfo.description);
            json.put("Size", versionInfo.size);
            json.put("Url", versionInfo.url);
            json.put("VerName", versionInfo.versionName);
        } catch (Exception e) {
            UpgradeLog.logException(e);
        }
        return json.toString();
    }
}
