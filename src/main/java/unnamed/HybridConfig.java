package unnamed;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import cn.raldelor.hybrid.core.client.social.ShareClient;
import cn.raldelor.hybrid.core.protocol.Container;
import cn.raldelor.hybrid.core.view.errorview.ErrorView;
import cn.raldelor.hybrid.core.view.refresh.RefreshLayoutFactory;

public class HybridConfig {

  private Container protocol;

  public void setProtocol(Container protocol) {
    this.protocol = protocol;
  }

  public StatusCallback getOptionsMenu(Activity activity) {
    return null;
  }

  public JsMessageSender getCloseHandler(Activity activity) {
    return null;
  }

  public WebChromeClient getWebChromeClient() {
    return null;
  }

  public WebViewClient getWebViewClient() {
    return null;
  }

  public TitleBar.Factory getTitleBar(Activity activity) {
    return DefaultTitleBarFactory.create();
  }

  public Refresher.Factory getRefreshFactory(Activity activity) {
    return RefreshLayoutFactory.create();
  }

  public PageListener getPageListener(Activity activity) {
    return null;
  }

  public CallbackRegistry getNetworkMonitor(Activity activity) {
    return null;
  }

  public PageLifecycle getLifecycle(Activity activity) {
    return null;
  }

  public EventCallback getPermissionHandler(Activity activity) {
    return null;
  }

  public ResourceListener getToolbar(Activity activity) {
    return null;
  }

  public DataTask getCookieManager(Activity activity) {
    return null;
  }

  public DataSource getDownloader(Activity activity) {
    return null;
  }

  public String getDefaultTitle(Activity activity) {
    return "";
  }

  public AsyncLoader getProgressView(Activity activity) {
    return null;
  }

  public ErrorView getErrorView(Activity activity) {
    return null;
  }

  public ShareClient getSocialShare(Activity activity) {
    return null;
  }

  public IntSetting getJsInterface(Activity activity) {
    return null;
  }

  public JsBridge getBridge(Container protocol) {
    return null;
  }


  public TitleBarStyle getPageFactory(Activity activity) {
    return new DefaultTitleBarStyle();
  }

}
