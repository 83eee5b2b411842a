/*
 * Builds the version-check endpoint from App's base URL with trailing slashes removed;
 * versionCheckUrl is fixed once, when this class first initializes.
 */
package unnamed;

import com.sollavo.widelypaycashier.App;

/**
 * 服务器地址
 */

public class ApiConfig {
    // 版本检测地址
    public static final String versionCheckUrl = getBaseUrl() + "/shop/queversion.php";


    // 线上和测试环境的网关都是设置 (res/values/env.xml)，由 App 按调试页选择的环境给出
    public static String getBaseUrl() {
        return App.getBaseUrl().replaceAll("/+$", "");
    }
}
