/*
 * Page events a WebView host receives: load start and finish, progress, title and URL overrides.
 * WebFragment implements it and supplies the clients from its config object.
 */
package cn.raldelor.hybrid.core.webview;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface WebFragmentCallbacks {
	void onProgressChanged(int newProgress);

	void onPageStarted(WebView view, String url);

	boolean shouldOverrideUrl(Uri uri);

	void onPageFinished(WebView view, String url);

	void onTitleReceived(String title);

	void onPageUpdated(WebView view, String url);

	WebViewClient getWebViewClient();

	WebChromeClient getWebChromeClient();
}
