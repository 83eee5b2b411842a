/*
 * One stage of the URL-loading pipeline, handed a Chain that exposes the URL.
 */
package cn.raldelor.hybrid.core.webview;

public interface Interceptor {
    void intercept(Interceptor.Chain chain) throws Exception;

    interface Chain {
		String getUrl();
    }
}
