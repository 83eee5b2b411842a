/*
 * Maps four bridge actions onto PullRefreshView: turn pull-to-refresh on or off, end a running
 * refresh, and start one from code. Each action calls the container first, then answers the
 * request with a reply that has no data.
 */
package cn.raldelor.hybrid.api.controller.refresh;

import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

public class PullRefreshController extends Controller<PullRefreshView> {
    @ActionKey("enable_webview_pull_refresh")
    public void setEnableWebViewPullRefresh() {
        getContainer().setPullRefreshEnabled(true);
        Hybrid.createResponse(getWebView()).request(getRequest()).send();
    }

    @ActionKey("disable_webview_pull_refresh")
    public void setDisableWebViewPullRefresh() {
        getContainer().setPullRefreshEnabled(false);
        Hybrid.createResponse(getWebView()).request(getRequest()).send();
    }

    @ActionKey("refresh_finish")
    public void refreshFinish() {
        // The page calls this once its reload is done, so the refresh indicator stops.
        getContainer().finishRefresh();
        Hybrid.createResponse(getWebView()).request(getRequest()).send();
    }

    @ActionKey("trigger_refresh")
    public void startAutoRefresh() {
        getContainer().startRefresh();
        Hybrid.createResponse(getWebView()).request(getRequest()).send();
    }
}
