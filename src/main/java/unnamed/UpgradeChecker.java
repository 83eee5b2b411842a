/*
 * Runs an app version check against the server and reports the outcome through a callback on the
 * calling thread. The query holds the app type and the version code, plus the device and shop ids
 * when they are non-empty, and is sent with HttpUtils.httpGet. The body is parsed into a
 * VersionResponse. onSuccess is called only when errno is 0 and appInfo is present; every other
 * outcome goes to onError.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * app版本校验
 */
public class UpgradeChecker {

    /**
     * APP版本校验
     *
     * @param appType    应用Type
     * @param verCody    版本号
     * @param deviceId   deviceid
     * @param shopId     商户id
     * @param resultback 校验结果记录
     */
    public static void checkUpgrade(int appType, int verCody, String deviceId, String shopId, ResultCallback<VersionResponse> resultback) {
        // Without a callback there is nowhere to report a result, so no request is made.
        if (resultback == null) {
            return;
        }
        // 版本号不能为负
        if (verCody < 0) {
            verCody = 0;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", String.valueOf(appType));
        map.put("VerCode", String.valueOf(verCody));
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("DeviceID", deviceId);
        }
        if (!TextUtils.isEmpty(shopId)) {
            map.put("shopId", shopId);
        }
        // For example, type 1 and version 5 with no ids give versionCheckUrl +
        // "?Type=1&VerCode=5", with the pairs in the map's iteration order.
        StringBuilder builder = new StringBuilder();
        builder.append(ApiConfig.versionCheckUrl)
                .append("?")
                .append(HttpUtils.encodeParams(map));
        try {
            // httpGet logs and swallows network errors, so a failed request usually arrives as an
            // empty string and goes to the "请求失败" branch, not to the catch block.
            String response = HttpUtils.httpGet(builder.toString());
            if (!TextUtils.isEmpty(response)) {
                VersionResponse appVersion = VersionResponse.parse(response);
                // A null parse result is reported through onError.
                if (appVersion != null) {
                    if (appVersion.errno == 0 && appVersion.appInfo != null) {
                        resultback.onSuccess(appVersion);
                    } else {
                        // The server's own errmsg is passed through unchanged.
                        resultback.onError(appVersion.errmsg);
                    }
                } else {
                    resultback.onError("请求失败");
                }
            } else {
                // 没有响应结果
                resultback.onError("请求失败");

            }
        } catch (Exception e) {
            // Reached by exceptions thrown outside httpGet's own handling, such as a malformed URL
            // or a failure while parsing.
            UpgradeLog.logException(e);
            resultback.onError("出现异常");
        }
    }
}
