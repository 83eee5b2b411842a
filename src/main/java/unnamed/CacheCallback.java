package unnamed;

import java.util.Map;

/**
 * Receives one event map per intercepted request, always on the WebView's thread.
 */
public interface CacheCallback {

    /**
     * 缓存事件回调函数
     * @param callbackMap 传参信息
     */
    void onCacheEvent(Map<String, Object> callbackMap);
}
