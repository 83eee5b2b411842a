package unnamed;

/**
 * 宿主支付客户端（{@link ResourceListener}）完成支付后的回调，由调用方按需覆写。
 */
public interface PayCallback {
}
