/*
 * Supplies the hybrid container with its pluggable clients and views, one getter per feature, most
 * keyed by the hosting Activity. As written, only the title bar factory, the refresh factory and
 * the title bar style return objects and the default title is an empty string; each other getter
 * returns null. The class is public and not final, so a subclass can override any getter to
 * provide its own object.
 */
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

  public StatusCallback getLocationClient(Activity activity) {
    return null;
  }

  public JsMessageSender getJsMessageSender(Activity activity) {
    return null;
  }

  public WebChromeClient getWebChromeClient() {
    return null;
  }

  public WebViewClient getWebViewClient() {
    return null;
  }

  /**
   * Returns DefaultTopBarFactory.create() whatever activity is passed.
   */
  public TopBarProvider.Factory getTitleBar(Activity activity) {
    return DefaultTopBarFactory.create();
  }

  public Refresher.Factory getRefreshFactory(Activity activity) {
    return RefreshLayoutFactory.create();
  }

  public DeviceInfo getDeviceInfo(Activity activity) {
    return null;
  }

  public CallbackRegistry getAuthClient(Activity activity) {
    return null;
  }

  public ScanClient getScanClient(Activity activity) {
    return null;
  }

  public EventCallback getOcrClient(Activity activity) {
    return null;
  }

  public ResourceListener getResourceListener(Activity activity) {
    return null;
  }

  public DataTask getVideoClient(Activity activity) {
    return null;
  }

  public DataSource getPhotoClient(Activity activity) {
    return null;
  }

  public String getDefaultTitle(Activity activity) {
    return "";
  }

  public AsyncLoader getAsrClient(Activity activity) {
    return null;
  }

  public ErrorView getErrorView(Activity activity) {
    return null;
  }

  public ShareClient getShareClient(Activity activity) {
    return null;
  }

  public IntSetting getIntSetting(Activity activity) {
    return null;
  }

  /**
   * Unlike the other getters, this one is keyed by the Container protocol rather than an Activity.
   */
  public LoadingProvider getBridge(Container protocol) {
    return null;
  }


  /**
   * A new DefaultTitleBarStyle is built on every call, so callers get a different instance each
   * time.
   */
  public TitleBarStyle getTitleBarStyle(Activity activity) {
    return new DefaultTitleBarStyle();
  }

}
