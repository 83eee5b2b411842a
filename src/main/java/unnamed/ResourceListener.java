package unnamed;

import android.support.annotation.NonNull;
import android.webkit.WebResourceResponse;

/**
 * 资源监听类
 */
public interface ResourceListener {

    /**
     * 资源加载成功
     */
    void onSuccess(@NonNull String location, WebResourceResponse response);

    /**
     * 文件已经缓存
     */
    void onCached(@NonNull String location, @NonNull boolean hit, WebResourceResponse response);

    /**
     * 资源加载失败
     */
    void onFailure(@NonNull String location, WebResourceResponse response);

    /**
     * 微信支付，params 为 H5 传入的原始支付参数
     */
    void callWxPay(String params, PayCallback callback);

    /**
     * 支付宝支付
     */
    void callAliPay(String payStr, boolean showLoading, PayCallback callback);

    /**
     * 微信委托代扣签约
     */
    void callWxPayEntrust(String entrustStr, PayCallback callback);
}
