package unnamed;

/**
 * 宿主提供给 H5 页面的扫码能力，扫码结果通过回调返回。
 */
public interface ScanClient {

    void scan(SimpleCallback callback);
}
