package com.raldelor.android.pos.base;

/**
 * Fragments implement this; BaseActivity asks the top fragment before default back handling.
 */
public interface BackInterceptor {
    /**
     * 拦截onBackPressed事件
     * 返回 true 表示已处理此返回事件
     */
    boolean onBackIntercept();
}
