/*
 * Forwards each WebChromeClient callback it overrides to a client chosen at construction, and
 * falls back to the base WebChromeClient implementation when that client is null. The null check
 * is repeated inside each method, so a null delegate gives the platform's default behaviour for
 * all of them. Callbacks that return a value pass on the result of whichever implementation ran,
 * so the wrapped client alone decides those outcomes.
 */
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

public class ChromeClientDelegate extends WebChromeClient {
	/**
	 * Wrapped client; may be null. Only the constructor assigns it, so the choice between delegate
	 * and base behaviour stays fixed for the object's life.
	 */
	private WebChromeClient delegate;

	/**
	 * Accepts null, in which case every callback behaves as a plain WebChromeClient.
	 */
	public ChromeClientDelegate(WebChromeClient delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onProgressChanged(WebView webView, int progress) {
		// The WebView reports progress from 0 to 100, and it is passed on unchanged, with no
		// clamping or filtering here.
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
	public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
		if (delegate != null) {
			delegate.onReceivedTouchIconUrl(webView, url, precomposed);
		} else {
			super.onReceivedTouchIconUrl(webView, url, precomposed);
		}
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
		// The two onShowCustomView overloads are forwarded separately, so a delegate must override
		// the one the WebView actually calls; neither overload is routed into the other.
		if (delegate != null) {
			delegate.onShowCustomView(view, customViewCallback);
		} else {
			super.onShowCustomView(view, customViewCallback);
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback customViewCallback) {
		if (delegate != null) {
			delegate.onShowCustomView(view, requestedOrientation, customViewCallback);
		} else {
			super.onShowCustomView(view, requestedOrientation, customViewCallback);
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
	public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
		// A true return from the delegate takes on the WebView's contract of delivering the new
		// window through the message; the base default returns false, and then no window is
		// created.
		if (delegate != null) {
			return delegate.onCreateWindow(webView, isDialog, isUserGesture, message);
		}
		return super.onCreateWindow(webView, isDialog, isUserGesture, message);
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
	public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
		// Returning true means the delegate owns the JsResult and must confirm or cancel it; false
		// lets the WebView show its own dialog. The same rule holds for the confirm, prompt and
		// before-unload handlers.
		if (delegate != null) {
			return delegate.onJsAlert(webView, url, message, jsResult);
		}
		return super.onJsAlert(webView, url, message, jsResult);
	}

	@Override
	public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
		if (delegate != null) {
			return delegate.onJsConfirm(webView, url, message, jsResult);
		}
		return super.onJsConfirm(webView, url, message, jsResult);
	}

	@Override
	public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
		// The prompt's default value reaches the delegate untouched; a true return obliges it to
		// complete the JsPromptResult.
		if (delegate != null) {
			return delegate.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
		}
		return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
	}

	@Override
	public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
		if (delegate != null) {
			return delegate.onJsBeforeUnload(webView, url, message, jsResult);
		}
		return super.onJsBeforeUnload(webView, url, message, jsResult);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// The QuotaUpdater is passed through, so the delegate, or the base class, is the side that
		// reports the new quota back to the WebView.
		if (delegate != null) {
			delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
		} else {
			super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
		}
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		if (delegate != null) {
			delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		} else {
			super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// The callback goes through unchanged; whichever side receives it is responsible for
		// invoking it with the decision for that origin.
		if (delegate != null) {
			delegate.onGeolocationPermissionsShowPrompt(origin, callback);
		} else {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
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

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onPermissionRequest(PermissionRequest permissionRequest) {
		// The annotation only records the Lollipop requirement for lint; the forwarding itself
		// adds no version check.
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
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		// Both console overloads forward independently; for the ConsoleMessage one, the delegate's
		// boolean decides whether the message counts as handled.
		if (delegate != null) {
			delegate.onConsoleMessage(message, lineNumber, sourceID);
		} else {
			super.onConsoleMessage(message, lineNumber, sourceID);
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
		// Media hooks return the delegate's objects as they are; a null result, which is also the
		// base default, means no poster or progress view is supplied.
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
		// A true return commits whoever handled the call to invoke filePathCallback later, with
		// null on cancel; the base default returns false and opens no chooser.
		if (delegate != null) {
			return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
		}
		return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
	}
}
