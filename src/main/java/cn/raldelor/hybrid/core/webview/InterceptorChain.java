/*
 * Runs a list of Interceptors in order: proceed calls the interceptor at the current index with a
 * new chain set to the next index and the given url, and returns quietly once the list is
 * exhausted.
 */
package cn.raldelor.hybrid.core.webview;

import android.app.Activity;

import java.util.List;

final public class InterceptorChain implements Interceptor.Chain {
    private int index;
    private Activity activity;
    private String pageTag;
    private String url;
    private List<Interceptor> interceptors;

    public InterceptorChain(Activity activity, String pageTag, String url, List<Interceptor> interceptors, int index) {
        this.activity = activity;
        this.pageTag = pageTag;
        this.url = url;
        this.interceptors = interceptors;
        this.index = index;
    }

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * This also bumps the chain's own index, so calling proceed twice on the same chain moves on
	 * to a further interceptor.
	 */
	public void proceed(String url) throws Exception{
        if (index >= interceptors.size()) {
            return;
        }
        Interceptor interceptor = interceptors.get(index);
        index++;
        interceptor.intercept(new InterceptorChain(activity,pageTag,url,interceptors,index));
    }
}
