package unnamed;

/**
 * 服务器地址
 */

public class ApiConfig {
    // 版本检测地址
    public static final String versionCheckUrl = getBaseUrl() + "/shop/queversion.php";


    // 线上环境
    public static String getBaseUrl() {
        if (EnvConfig.isRelease()) {
            return "https://api.example";
        }
        // 测试环境
        return "https://test.example";
    }
}
