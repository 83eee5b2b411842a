/*
 * Hook whose boolean result WebFragment.canGoBack returns once it is registered.
 */
package cn.raldelor.hybrid.core.webview;

public interface BackHandler {
	boolean handleBack();
}
