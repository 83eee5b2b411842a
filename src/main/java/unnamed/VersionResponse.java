/*
 * Parses a version check response into errno, errmsg and the APP object as a VersionInfo.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class VersionResponse {
    public int errno;
    public String errmsg;
    public VersionInfo appInfo;

    /**
     * Empty input gives null. Malformed JSON gives a response with errno 0, a null errmsg and a
     * null appInfo, and appInfo is also null whenever APP is absent.
     */
    public static VersionResponse parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        VersionResponse response = new VersionResponse();
        try {
            JSONObject root = new JSONObject(jsonStr);
            if (root.has("errno")) {
                response.errno = root.optInt("errno");
            }
            if (root.has("errmsg")) {
                response.errmsg = root.optString("errmsg");
            }
            if (root.has("APP")) {
                response.appInfo = VersionInfo.fromJson(root.optJSONObject("APP"));
            }
        } catch (Exception e) {
            UpgradeLog.logException(e);
        }
        return response;
    }
}
