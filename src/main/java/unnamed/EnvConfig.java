package unnamed;

/**
 * 环境设置参数
 */

public class EnvConfig {
    // 正式环境和测试环境切换（默认为测试环境Release=false）
    private static boolean releaseMode = false;

    /**
     * 环境编号：the POS program's environment as its build sets it (100 is production).
     */
    public static int env;

    /**
     * 是否是测试模式
     */
    public static boolean testMode;

    /**
     * 是否强制检查更新（忽略已跳过的版本）
     */
    public static boolean forceCheck;

    /**
     * 设置app是否是正式发布模式
     */
    public static void setRelease(boolean release) {
        releaseMode = release;
        // Keeps testMode the inverse of release. Calling setTestMode directly can break that
        // pairing.
        setTestMode(!isRelease());
    }

    public static void setTestMode(boolean isTestMode) {
        testMode = isTestMode;
    }

    /**
     * 是否是正式版本
     */
    public static boolean isRelease() {
        return releaseMode;
    }
}
