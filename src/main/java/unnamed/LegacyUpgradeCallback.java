package unnamed;

import org.json.JSONObject;

/**
 * 用于兼容旧版版本检查结果回调实现
 *
 * @see UpgradeCallback
 * @deprecated {@link UpgradeCallback}
 */
@Deprecated
public interface LegacyUpgradeCallback {
    /**
     * 检查版本的异步回调
     *
     * @param success      是否请求成功
     * @param isCache      返回的是否是缓存数据
     * @param versionCheck {@link JSONObject} 类型的json，表示更新包的详细信息。 实例：    <pre>
     * <code>
     * {"errno":0,
     *  "errmsg":"",
     *  "APP":{
     * "Force":0,
     * "VerCode":17050580,
     * "Date":"20170508",
     * "Description":"更新",
     * "Size":"4010012",
     * "Url":"http://downloads.example/app_17050580.apk",
     * "VerName":"1.6.0"
     * }
     * }
     * </code>
     * </pre>
     * @deprecated {@link UpgradeCallback#onCheckResult(boolean, boolean, JSONObject)}
     */
    @Deprecated
    void onCheckResult(boolean success, boolean isCache, JSONObject versionCheck);
}
