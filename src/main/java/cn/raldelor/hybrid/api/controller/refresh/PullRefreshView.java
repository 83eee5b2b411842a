/*
 * Refresh controls a page exposes for PullRefreshController to drive.
 */
package cn.raldelor.hybrid.api.controller.refresh;

import unnamed.HybridPage;

public interface PullRefreshView extends HybridPage {
    void setPullRefreshEnabled(boolean enabled);
    void finishRefresh();
    void startRefresh();
}
