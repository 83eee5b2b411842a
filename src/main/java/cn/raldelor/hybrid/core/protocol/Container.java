package cn.raldelor.hybrid.core.protocol;

import android.app.Activity;
import android.webkit.WebView;

import cn.raldelor.hybrid.core.webview.BackHandler;

/**
 * Supplies the host Activity and WebView that the bridge works through, and takes registration of
 * back-key listeners.
 */
public interface Container {

    void registerListener(BackHandler listener);

    Activity getHostActivity();

    WebView getWebView();

}
