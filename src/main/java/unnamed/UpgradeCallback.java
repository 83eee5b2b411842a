package unnamed;

import java.io.File;

import org.json.JSONObject;

/**
 * 检查结果回调
 */
public interface UpgradeCallback {

    /**
     * 检查版本的异步回调
     *
     * @param success      是否请求成功
     * @param isCache      返回的是否是缓存数据
     * @param versionCheck {@link JSONObject} 类型的json，表示更新包的详细信息。 实例：
     * {"errno":0,
     *  "errmsg":"",
     *  "APP":{
     *      "Force":0,
     *      "VerCode":17050580,
     *      "Date":"20170508",
     *      "Description":"更新",
     *      "Size":"4010012",
     *      "Url":"http://downloads.example/app_17050580.apk",
     *      "VerName":"1.6.0"
     *     }
     * }
     */
    void onCheckResult(boolean success, boolean isCache, JSONObject versionCheck);

    /**
     * 当本地的缓存包校验通过后，该回调被调用
     *
     * @param appId            业务的 ID，用于标记不同的调用方
     * @param localUpgradeFile 本地存储的更新包文件
     */
    boolean onFileCached(int appId, File localUpgradeFile);

}
