package com.sollavo.widelypaycashier.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的数据缓存；退出登录时（AppEvent.Logout）全部清空
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    private final Map<String, Object> cache = new HashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized void clearAll() {
        cache.clear();
    }
}
