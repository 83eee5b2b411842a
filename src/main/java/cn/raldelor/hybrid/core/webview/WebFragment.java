/*
 * Abstract fragment that hosts a HybridWebView inside a refresh layout and status view under a
 * configurable top bar, and loads its page through a chain of interceptors. onCreate reads the
 * launch arguments first, because getBridge builds its config object reflectively from
 * settingClassName. onCreateView then builds the views, the WebViewController and the network
 * listener, and onActivityCreated starts the load. The config object supplies the top bar, refresh
 * factory, error view, loading view and WebView clients. Page callbacks toggle the loading
 * indicator, shouldOverrideUrl routes navigations to other apps, this fragment or a new page, and
 * a returning network triggers a reload.
 */
package cn.raldelor.hybrid.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.raldelor.hybrid.api.utils.HybridViewUtils;
import cn.raldelor.hybrid.core.client.social.ShareBean;
import cn.raldelor.hybrid.core.protocol.Container;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.view.HybridWebView;
import cn.raldelor.hybrid.core.view.StatusView;
import cn.raldelor.hybrid.core.view.WebLayout;
import cn.raldelor.hybrid.core.view.errorview.ErrorView;
import cn.raldelor.hybrid.core.view.errorview.ErrorViewBase;
import cn.raldelor.hybrid.core.view.refresh.RefreshLayoutFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LoadingProvider;
import unnamed.DefaultTopBarFactory;
import unnamed.HybridConfig;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PageParams;
import unnamed.R;
import unnamed.OnRefreshListener;
import unnamed.Refresher;
import unnamed.SoftInputHelper;
import unnamed.TopBarProvider;
import unnamed.UriHelper;
import unnamed.ViewUtils;
import unnamed.WebLauncher;

public abstract class WebFragment extends Fragment implements Container, WebFragmentCallbacks, NetworkUtils.Listener {
	protected LinearLayout topBarLayout;
	protected HybridWebView webView;
	protected WebViewController webViewHelper;
	protected TopBarProvider topBarProvider;
	protected Refresher refreshProvider;
	/**
	 * Read by the scroll listener, so the refresh layout is re-enabled at the top of the page only
	 * when this is true.
	 */
	private boolean pullRefreshEnabled;
	// 页面参数
	// -----------------------------------------------------------
	protected String url;
	protected boolean topBarVisible;
	protected boolean showBack;
	protected boolean showLoading;
	protected String pageTag;
	protected String title;
	protected ShareBean shareParams;
	private WebLayout webLayout;
	private FrameLayout contentLayout;
	private StatusView statusView;
	private ProgressBar progressBar;
	private BackHandler backHandler;
	private HybridConfig hybridSetting;
	private LoadingProvider loadingProvider;
	/**
	 * Set by reload so that the next load shows the loading indicator whatever showLoading says;
	 * cleared when the page starts.
	 */
	private boolean isLoadError = false;
	/**
	 * False from page start until page finish; onNetworkChanged reloads only while it is true.
	 */
	private boolean pageLoaded;
	private String referrer;
	/**
	 * bridge setting 的classname
	 */
	protected String settingClassName;
	private HashMap<String,Object> params = new HashMap<>();
	/**
	 * 上一次拦截到的url
	 */
	private String lastUrl;

	/**
	 * Time in milliseconds at which lastUrl was seen, compared against Hybrid.getCacheTimeout() to
	 * detect repeats.
	 */
	private long lastUrlTime;

	@Override
	public Activity getHostActivity() {
		return super.getActivity();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read before any view is built, since getBridge needs settingClassName and
		// initTopBar needs topBarVisible.
		readArguments(getArguments());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		webLayout = (WebLayout) inflater.inflate(R.layout.hybrid_fragment, null);
		statusView = (StatusView) inflater.inflate(R.layout.hybrid_content_layout, null);
		topBarLayout = (LinearLayout) webLayout.findViewById(R.id.topbarLayout);
		contentLayout = (FrameLayout) webLayout.findViewById(R.id.contentLayout);
		// The refresh factory receives statusView, and its refresh layout, not the status view
		// itself, is what goes into contentLayout.
		refreshProvider = createRefreshProvider().create(getActivity(), statusView);
		contentLayout.addView(refreshProvider.getRefreshLayout(),
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		webView = (HybridWebView) statusView.findViewById(R.id.webView);
		progressBar = (ProgressBar) webLayout.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		// Order matters: showNavBar creates webViewHelper, which loadPage in onActivityCreated
		// depends on, and hideNavBar registers the network listener that onDestroyView removes.
		initTopBar();
		initErrorView();
		initRefresh();
		showNavBar();
		hideNavBar();
		return webLayout;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadPage();
	}

	private void initTopBar() {
		topBarProvider = createTopBarProvider().create(getActivity());
		topBarLayout.addView(topBarProvider.getTopBarView());
		if (topBarVisible) {
			webLayout.showTopBar();
		} else {
			webLayout.hideTopBar();
		}
	}

	protected void setTitleText(String title) {
		AppCompatTextView textView = HybridViewUtils.createTitleView(getActivity(), getBridge().getTitleBarStyle(getActivity
			()), title);
		List<View> list = new ArrayList<View>();
		list.add(textView);
		setCenterViews(list);
	}

	private void initErrorView() {
		// The config's error view is preferred; the inflated default is used only when it returns
		// null. Retry always goes through reload.
		ErrorViewBase errorView = getBridge().getErrorView(getActivity());
		if (errorView == null) {
			errorView = (ErrorView) View.inflate(getActivity(), R.layout.hybrid_error_view_layout, null);
		}
		errorView.setOnClickRetryCallback(new ErrorViewBase.RetryCallback() {
			@Override
			public void onRetry() {
				reload();
			}
		});
		statusView.setErrorView(errorView);
	}

	private void readArguments(Bundle args) {
		// A null or empty bundle leaves every field as it was.
		if (args == null || args.isEmpty()) {
			return;
		}
		// When a key is absent, url, showLoading, title and pageTag keep their current values, but
		// topBarVisible and showBack reset to true and settingClassName to null; getBridge reads
		// the class name only before its config is cached.
		url = args.getString("hybrid_url", url);
		showLoading = args.getBoolean("hybrid_showLoading", showLoading);
		topBarVisible = args.getBoolean("hybrid_topBarVisible", true);
		showBack = args.getBoolean("hybrid_showback", true);
		// A later bundle can replace the share parameters but never clears them.
		ShareBean shareParams = (ShareBean) args.getSerializable("hybrid_shareParams");
		if (shareParams != null) {
			this.shareParams = shareParams;
		}
		title = args.getString("hybrid_title", title);
		pageTag = args.getString("tag", pageTag);
		settingClassName = args.getString("hybrid_setting_class_name");
		referrer = args.getString("hyrid_referrer", "");

	}

	private void initRefresh() {
		// Pull-to-refresh starts off; subclasses turn it on with setPullRefreshEnabled, and the
		// listener routes pulls to the abstract onRefresh.
		setPullRefreshEnabled(false);
		refreshProvider.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				WebFragment.this.onRefresh();
			}
		});
	}

	private void showNavBar() {
		webView.setPageTag(pageTag);
		webView.setOnScrollListener(new HybridWebView.OnScrollListener() {
			@Override
			public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// The refresh layout is enabled only while the page is at the top, and only when the
				// page has pull-to-refresh on. Further down the page, a downward drag scrolls the
				// content instead.
				if (webView.getScrollY() == 0) {
					refreshProvider.getRefreshLayout().setEnabled(pullRefreshEnabled);
				} else {
					refreshProvider.getRefreshLayout().setEnabled(false);
				}
			}
		});
		webViewHelper = new WebViewController(getActivity(), webView, this);
		SoftInputHelper.adjustForSoftInput(webView);
		// The config's default-title string is appended to the stock user agent after a semicolon;
		// an empty or null value leaves the agent unchanged.
		String userAgent = webView.getSettings().getUserAgentString();
		String ua = getBridge().getDefaultTitle(getActivity());
		if (!TextUtils.isEmpty(ua)) {
			userAgent = userAgent + ";" + ua;
		}
		webView.getSettings().setUserAgentString(userAgent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote debugging of web contents follows the debug flag; the API exists only from
			// KitKat.
			WebView.setWebContentsDebuggingEnabled(Hybrid.isDebug());
		}
	}


	private void hideNavBar() {
		// This registration is balanced by the unregister call in onDestroyView.
		NetworkUtils.getInstance(getActivity()).register(this);
	}

	public final void reload() {
		// Marks the retry, so loadPage shows the loading indicator even when showLoading is false.
		isLoadError = true;
		Bundle args = new Bundle();
		args.putBoolean("hybrid_showLoading", showLoading);
		loadRequest(null);
	}

	public final void loadRequest(PageParams args) {
		// Merges the params into the current fields, then runs the whole interceptor chain again
		// with the resulting url.
		readArguments(WebLauncher.toBundle(args));
		loadPage();
	}


	/**
	 * Backslashes are escaped first so the backslashes added for quotes and line breaks are not
	 * doubled; for example a"b is injected as a\"b. A null referrer is concatenated as the text
	 * null.
	 */
	private void syncReferrer() {
		// 转义后再拼入脚本字符串
		String safeReferrer = referrer == null ? null : referrer.replace("\\", "\\\\").replace("\"", "\\\"")
			.replace("\n", "\\n").replace("\r", "\\r");
		String evaluate = "javascript:window.referrer=\"" + safeReferrer + "\"";
		webView.evaluateJavascript(evaluate, null);
	}


	private void loadPage() {
		// The indicator is shown before the interceptors run; onPageStarted or onPageFinished
		// hides it again.
		if (showLoading || isLoadError) {
			onPageLoaded();
		}
		// 默认的拦截器
		UrlLoadListener urlInterceptor = new UrlLoadListener(webViewHelper);
		List<Interceptor> interceptors = new ArrayList<>();
		// Plugins run first, in their registered order, and UrlLoadListener is appended after all
		// of them.
		interceptors.addAll(Hybrid.getWebViewPlugins());
		interceptors.add(urlInterceptor);
		// 拦截器
		InterceptorChain interceptorChain = new InterceptorChain(getActivity(), pageTag, url, interceptors, 0);
		// An exception from any interceptor is printed and swallowed, so a failing plugin stops
		// the chain without crashing the fragment.
		try {
			interceptorChain.proceed(url);
			if (Hybrid.isDebug()) {
				Logger.debug(String.format("{\"page\": %s, \"referrer\": %s}", url, referrer));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made while the view was created; the controller is destroyed
		// only if it was created.
		NetworkUtils.getInstance(getActivity()).unregister(this);
		if (webViewHelper != null) {
			webViewHelper.destroy();
		}
	}

	public void hideTopBar() {
		webLayout.hideTopBar();
	}

	public void showTopBar() {
		webLayout.showTopBar();
	}

	public abstract void onRefresh();

	/**
	 * Updates the layout's enabled state and two flags: the provider's, and the one that scrolling
	 * reads. The flags are always set. The early return skips only the layout call when the layout
	 * already matches.
	 */
	public final void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
		refreshProvider.setRefreshEnable(enabled);
		if (refreshProvider.getRefreshLayout().isEnabled() == enabled) {
			return;
		}
		refreshProvider.getRefreshLayout().setEnabled(enabled);
	}

	public final void startRefresh() {
		if (refreshProvider.isRefreshing()) {
			return;
		}
		refreshProvider.refresh();
	}

	public final void finishRefresh() {
		if (!refreshProvider.isRefreshing()) {
			return;
		}
		refreshProvider.finishRefresh();
	}

	public final void setLeftButtons(List<View> list) {
		topBarProvider.setLeftBtns(list);
	}

	public final void setCenterViews(List<View> list) {
		topBarProvider.setCenter(list);
	}

	public final void setRightButtons(List<View> list) {
		topBarProvider.setRightBtns(list);
	}

	@Override
	public void onProgressChanged(int newProgress) {
		// Progress is shown only while the bar is visible, which happens after onPageLoaded chose
		// the bar instead of a loading view. At 100 the bar is hidden after 800 ms.
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				progressBar.postDelayed(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				}, 800);
			}
		}
	}

	@Override
	public void onTitleReceived(String title) {
		// A title from the arguments wins. Otherwise the first received title is kept, because
		// this.title is then non-empty and later titles are ignored.
		if (TextUtils.isEmpty(this.title)) {
			this.title = title;
			setTitleText(this.title);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url) {
		// The referrer is injected on every page start, since each new document has a fresh
		// window.
		syncReferrer();
		pageLoaded = false;
		statusView.onPageStarted();
		if (isLoadError) {
			isLoadError = false;
		}
		// When loading is not wanted, any indicator that loadPage showed for a retry is hidden at
		// once.
		if (!showLoading) {
			onPageClosed();//不显示loading
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Once loading finishes, the indicator is hidden and pageLoaded is set, which allows
		// network-triggered reloads.
		onPageClosed();
		statusView.onPageFinished();
		pageLoaded = true;
	}

	@Override
	public void onPageUpdated(WebView view, String url) {

	}

	@Override
	public WebViewClient getWebViewClient() {
		return getBridge().getWebViewClient();
	}

	@Override
	public WebChromeClient getWebChromeClient() {
		return getBridge().getWebChromeClient();
	}

	@Override
	public final WebView getWebView() {
		return webView;
	}

	public final TopBarProvider.Factory createTopBarProvider() {
		TopBarProvider.Factory factory = getBridge().getTitleBar(getActivity());
		// Falls back to the default factory when the config returns null; createRefreshProvider
		// does the same for refresh.
		return factory == null ? DefaultTopBarFactory.create() : factory;
	}

	public final Refresher.Factory createRefreshProvider() {
		Refresher.Factory factory = getBridge().getRefreshFactory(getActivity());
		return factory == null ? RefreshLayoutFactory.create() : factory;
	}

	public void onPageLoaded() {
		View loadingView = getLoadingView();
		// With no loading view from the config, the progress bar serves as the indicator, reset to
		// 0; otherwise the loading view is shown in the content layout.
		if (loadingView == null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
		} else {
			ViewUtils.showView(webLayout.getContentLayout(), loadingView, 0);
		}
	}

	public void onPageClosed() {
		View loadingView = getLoadingView();
		if (loadingView == null) {
			progressBar.setVisibility(View.GONE);
		} else {
			ViewUtils.hideView(webLayout.getContentLayout(), loadingView);
		}
	}

	private View getLoadingView() {
		if (loadingProvider == null) {
			// The provider is requested lazily and kept once it is non-null; a null result is
			// requested again on each call.
			loadingProvider = getBridge().getBridge(this);
		}
		return loadingProvider != null ? loadingProvider.getView() : null;
	}

	@Override
	public boolean shouldOverrideUrl(Uri uri) {
		String scheme = uri.getScheme();
		// Checks run in order and the first match wins. A repeat within the timeout is swallowed.
		// The app scheme, tel, sms and mailto go to another app. A current-target link reloads
		// this fragment. A new-target link with a native, web or file protocol opens a new page.
		// Anything else returns false, so the WebView loads it itself.
		if (isDuplicateUrl(uri)) {
			return true;
		}
		if (TextUtils.equals(Hybrid.getAppScheme(), scheme)) {
			openExternal(uri);
			return true;
		}
		if (TextUtils.equals("tel", scheme)) {
			openExternal(uri);
			return true;
		}
		if (TextUtils.equals("sms", scheme)) {
			openExternal(uri);
			return true;
		}
		if (TextUtils.equals("mailto", scheme)) {
			openExternal(uri);
			return true;
		}
		if (UriHelper.isCurrentTarget(uri)) {
			String resolvedUrl = UriHelper.resolveUrl(uri);
			// The referrer is the WebView's original URL, which readArguments stores and
			// onPageStarted injects as window.referrer.
			PageParams params = PageParams
				.builder()
				.setUrl(resolvedUrl)
				.setShowLoading(UriHelper.isShowLoading(uri))
				.setTopBarVisible(UriHelper.isNavBarHidden(uri) ? false : true)
				.setReferrer(webView.getOriginalUrl())
				.build();
			loadRequest(params);
			return true;
		}

		if (UriHelper.isNewTarget(uri)) {
			String resolvedUrl = UriHelper.resolveUrl(uri);
			//拦截app的scheme和http的scheme
			if (UriHelper.isNativeProtocol(uri) || UriHelper.isWebProtocol(uri) || UriHelper.isFileProtocol(uri)) {
				// The new page starts with no title or share data and with the back button shown.
				PageParams params = PageParams
					.builder()
					.setUrl(resolvedUrl)
					.setShowLoading(UriHelper.isShowLoading(uri))
					.setTopBarVisible(UriHelper.isNavBarHidden(uri) ? false : true)
					.setTitle((String) null)
					.setShowBack(true)
					.setShareParams((ShareBean) null)
					.setReferrer(webView.getOriginalUrl())
					.build();
				WebLauncher.builder().withParams(params).start(getActivity());
				return true;
			}
		}
		return false;
	}

	private void openExternal(Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			// Any failure, such as no app handling the URI, is printed instead of thrown, so the
			// link is still reported as consumed.
			getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否重复的链接
	 */
	private boolean isDuplicateUrl(Uri uri) {
		String url = uri.toString();
		long time = System.currentTimeMillis();
		long interval = time - lastUrlTime;
		// The first call never matches, because lastUrl starts null. With a timeout of 500, the
		// same URL at 1000 and 1300 ms is a repeat (300 < 500). The time is updated even on a
		// repeat, so a third hit at 1700 also counts as one.
		boolean ret = TextUtils.equals(lastUrl, url) && (interval < Hybrid.getCacheTimeout());
		lastUrl = url;
		lastUrlTime = time;
		return ret;
	}

	public boolean canGoBack() {
		// False when no handler is registered; registerListener keeps only the latest handler.
		return backHandler != null && backHandler.handleBack();
	}

	@Override
	public void registerListener(BackHandler backHandler) {
		this.backHandler = backHandler;
	}

	@Override
	public void onNetworkChanged(boolean hasNetwork, String netType) {
		// When the network returns, only a page that finished loading is reloaded; reload also
		// forces the loading indicator.
		if (hasNetwork && pageLoaded) {
			reload();
		}
	}

	/**
	 * 获取相关信息配置
	 */
	public HybridConfig getBridge() {
		// The config is built lazily by reflection from settingClassName and given this fragment
		// as its protocol. If a caught exception occurs it stays null, and it is built again on
		// the next call.
		if (hybridSetting == null) {
			try {
				hybridSetting = (HybridConfig) Class.forName(settingClassName).newInstance();
				hybridSetting.setProtocol(this);
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return hybridSetting;
	}
}
