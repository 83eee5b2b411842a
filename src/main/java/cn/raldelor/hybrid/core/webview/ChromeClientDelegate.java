package cn.raldelor.hybrid.core.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Forwards every WebChromeClient callback to the wrapped client and passes its return value
 * through unchanged. With a null delegate, each callback falls back to the platform's default
 * behaviour.
 */
public class ChromeClientDelegate extends WebChromeClient {
	private WebChromeClient delegate;

	public ChromeClientDelegate(WebChromeClient delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		if (delegate != null) {
			delegate.onProgressChanged(webView, progress);
		} else {
			super.onProgressChanged(webView, progress);
		}
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {
		if (delegate != null) {
			delegate.onReceivedTitle(webView, title);
		} else {
			super.onReceivedTitle(webView, title);
		}
	}

	@Override
	public void onReceivedIcon(WebView webView, Bitmap bitmap) {
		if (delegate != null) {
			delegate.onReceivedIcon(webView, bitmap);
		} else {
			super.onReceivedIcon(webView, bitmap);
		}
	}

	@Override
	public void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
		if (delegate != null) {
			delegate.onReceivedTouchIconUrl(webView, s, b);
		} else {
			super.onReceivedTouchIconUrl(webView, s, b);
		}
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
		if (delegate != null) {
			delegate.onShowCustomView(view, customViewCallback);
		} else {
			super.onShowCustomView(view, customViewCallback);
		}
	}

	@Override
	public void onShowCustomView(View view, int i, WebChromeClient.CustomViewCallback customViewCallback) {
		if (delegate != null) {
			delegate.onShowCustomView(view, i, customViewCallback);
		} else {
			super.onShowCustomView(view, i, customViewCallback);
		}

	}

	@Override
	public void onHideCustomView() {
		if (delegate != null) {
			delegate.onHideCustomView();
		} else {
			super.onHideCustomView();
		}
	}

	@Override
	public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
		if (delegate != null) {
			return delegate.onCreateWindow(webView, b, b1, message);
		}
		return super.onCreateWindow(webView, b, b1, message);
	}

	@Override
	public void onRequestFocus(WebView webView) {
		if (delegate != null) {
			delegate.onRequestFocus(webView);
		} else {
			super.onRequestFocus(webView);
		}
	}

	@Override
	public void onCloseWindow(WebView webView) {
		if (delegate != null) {
			delegate.onCloseWindow(webView);
		} else {
			super.onCloseWindow(webView);
		}
	}

	@Override
	public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
		if (delegate != null) {
			return delegate.onJsAlert(webView, s, s1, jsResult);
		}
		return super.onJsAlert(webView, s, s1, jsResult);
	}

	@Override
	public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
		if (delegate != null) {
			return delegate.onJsConfirm(webView, s, s1, jsResult);
		}
		return super.onJsConfirm(webView, s, s1, jsResult);
	}

	@Override
	public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
		if (delegate != null) {
			return delegate.onJsPrompt(webView, s, s1, s2, jsPromptResult);
		}
		return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
	}

	@Override
	public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
		if (delegate != null) {
			return delegate.onJsBeforeUnload(webView, s, s1, jsResult);
		}
		return super.onJsBeforeUnload(webView, s, s1, jsResult);
	}

	@Override
	public void onExceededDatabaseQuota(String s, String s1, long l, long l1, long l2, WebStorage.QuotaUpdater quotaUpdater) {
		if (delegate != null) {
			delegate.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaUpdater);
		} else {
			super.onExceededDatabaseQuota(s, s1, l, l1, l2, quotaUpdater);
		}
	}

	@Override
	public void onReachedMaxAppCacheSize(long l, long l1, WebStorage.QuotaUpdater quotaUpdater) {
		if (delegate != null) {
			delegate.onReachedMaxAppCacheSize(l, l1, quotaUpdater);
		} else {
			super.onReachedMaxAppCacheSize(l, l1, quotaUpdater);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
		if (delegate != null) {
			delegate.onGeolocationPermissionsShowPrompt(s, callback);
		} else {
			super.onGeolocationPermissionsShowPrompt(s, callback);
		}
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		if (delegate != null) {
			delegate.onGeolocationPermissionsHidePrompt();
		} else {
			super.onGeolocationPermissionsHidePrompt();
		}
	}

	/**
	 * onPermissionRequest, onPermissionRequestCanceled and onShowFileChooser exist only from API
	 * 21 (LOLLIPOP).
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onPermissionRequest(PermissionRequest permissionRequest) {
		if (delegate != null) {
			delegate.onPermissionRequest(permissionRequest);
		} else {
			super.onPermissionRequest(permissionRequest);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
		if (delegate != null) {
			delegate.onPermissionRequestCanceled(permissionRequest);
		} else {
			super.onPermissionRequestCanceled(permissionRequest);
		}

	}

	@Override
	public boolean onJsTimeout() {
		if (delegate != null) {
			return delegate.onJsTimeout();
		}
		return super.onJsTimeout();
	}

	@Override
	public void onConsoleMessage(String s, int i, String s1) {
		if (delegate != null) {
			delegate.onConsoleMessage(s, i, s1);
		} else {
			super.onConsoleMessage(s, i, s1);
		}

	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (delegate != null) {
			return delegate.onConsoleMessage(consoleMessage);
		}
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		if (delegate != null) {
			return delegate.getDefaultVideoPoster();
		}
		return super.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (delegate != null) {
			return delegate.getVideoLoadingProgressView();
		}
		return super.getVideoLoadingProgressView();
	}

	@Override
	public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
		if (delegate != null) {
			delegate.getVisitedHistory(valueCallback);
		} else {
			super.getVisitedHistory(valueCallback);
		}

	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		if (delegate != null) {
			return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
		return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
	}
}
