/*
 * Sends in-app links to an H5 web fragment, turns custom-scheme links into page openings, sets up
 * WebView settings and the user agent, and pushes native events into page JavaScript. handleUrl
 * and handleUri both go through handleMeiweiUri, which checks the scheme. It then calls
 * handleWirelessUri, which reads the query parameters, decodes the Base64 url and picks an action
 * by protocol; the web protocol ends in openOrReuseH5Page. Outgoing events are built as JSON by
 * sendToH5, Base64-encoded in evaluateJsCallback and run as a call to the page's bridge function
 * on the WebView's thread. attachJsBridge points the callbacks' sender at that same path.
 */
package com.raldelor.android.pos.cashier.business.webview;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.base.AppMode;
import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.util.ScreenUtil;

import java.nio.charset.Charset;
import java.util.Map;

import unnamed.AppManager;
import unnamed.H5JsCallbacks;
import unnamed.Logger;
import unnamed.NetworkUtil;

/**
 * web相关帮助类
 */
public class H5Utils {

    /**
     * 打开h5页面
     */
    public static void openH5Page(final ScreenHost baseActivity, String url, H5JsCallbacks params) {
        // Always asks for reuse (isNewWindow false), so an open reusable H5Fragment loads the new
        // URL instead of a new screen being pushed.
        openOrReuseH5Page(baseActivity, url, params, false);
    }

    public static void openOrReuseH5Page(final ScreenHost baseActivity, String url, H5JsCallbacks params, boolean isNewWindow) {
        // Looks up the fragment currently registered under this fixed tag; a null result or a
        // fragment of another type leads to a new H5Fragment.
        Fragment fragment = baseActivity.getHostFragmentManager().findFragmentByTag("jei9#$:K");
        boolean isProcessOk = false;
        // Reuse is only considered when no new window was requested and the tagged fragment is an
        // H5Fragment, and the fragment itself decides through isReusable.
        if (!isNewWindow && fragment != null && fragment instanceof H5Fragment) {
            isProcessOk = ((H5Fragment) fragment).isReusable();
        }

        // When reused, the URL and callbacks go to the existing fragment's loadUrl; otherwise a
        // new H5Fragment is built with a null second argument and shown through FragmentNavigator.
        if (isProcessOk) {
            ((H5Fragment) fragment).loadUrl(url, params);
        } else {
            FragmentNavigator.showFragment(baseActivity, H5Fragment.newInstance(url, null, params));
        }
    }


    /**
     * scheme是否相同，忽略大小写
     */
    private static boolean isSchemeEqual(Uri uri, String expectScheme) {
        // equalsIgnoreCase is called on the expected value, so a Uri with no scheme (getScheme
        // returns null) gives false instead of throwing, and an upper-case scheme still matches.
        return expectScheme.equalsIgnoreCase(uri.getScheme());
    }

    /**
     * 处理跳转
     */
    public static boolean handleUrl(final ScreenHost host, String url, final H5JsCallbacks callbacks) {
        final Uri uri = Uri.parse(url);
        // The boolean only says whether the scheme matched, not whether anything was opened.
        return handleMeiweiUri(host, uri, callbacks);
    }

    /**
     * 处理跳转（已解析的Uri）
     */
    public static boolean handleUri(final ScreenHost host, Uri uri, final H5JsCallbacks callbacks) {
        return handleMeiweiUri(host, uri, callbacks);
    }

    /**
     * 处理meiwei scheme跳转
     */
    public static boolean handleMeiweiUri(final ScreenHost host, final Uri uri, final H5JsCallbacks callbacks) {
        boolean result = false;
        if (isSchemeEqual(uri, "meiwei")) {
            handleWirelessUri(host, uri, callbacks);
            // True here means the link was taken, even if handleWirelessUri then ignores it
            // because the host is not wireless or a parameter is missing.
            result = true;
        }
        return result;
    }

    /**
     * 跳转协议
     * <p/>
     * host为wireless
     * <p/>
     * 协议对应的query参数
     * 参数	说明
     * protocol	native（跳转到native页面）、web（跳转webview）、file（打开文件）
     * url		base64编码的地址，如果protocol为file，是hybrid目录下对应的文件，如果为web和native类型，则为对应协议的跳转地址
     * target	目标webview，默认打开新的webview，可选值为current(在当前webview打开)
     * showloading	跳转时是否显示loading，可选值为1(显示)
     * navBarHidden	是否隐藏web导航栏，可选值为1（隐藏)
     *
     * @param baseActivity 当前页面
     */
    protected static void handleWirelessUri(final ScreenHost baseActivity, final Uri uri, final H5JsCallbacks callbacks) {
        String host = uri.getHost();
        // Only the host wireless is acted on; TextUtils.equals tolerates a null host.
        if (TextUtils.equals(host, "wireless")) {
            final String type = uri.getQueryParameter("protocol");
            final String encodedUrl = uri.getQueryParameter("url");
            // Both protocol and url are required; if either is missing the link is dropped with no
            // action, although the caller has already been told it was handled.
            if (type == null || encodedUrl == null) {
                return;
            }
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it, so the exception reaches whoever called handleUrl or handleUri.
            final String url = decodeUrlParam(encodedUrl);
            // Each flag is true only for the exact value shown; an absent parameter gives false,
            // so a new webview is the default.
            final boolean isTargetCurrent = TextUtils.equals(uri.getQueryParameter("target"), "current");
            final boolean isShowLoading = TextUtils.equals(uri.getQueryParameter("showloading"), "1");  //默认不显示
            final boolean isHiddenNavBar = TextUtils.equals(uri.getQueryParameter("navBarHidden"), "1"); //默认不隐藏导航栏
            // type is non-null after the check above, so the string switch cannot throw; an
            // unknown protocol matches no case and does nothing.
            switch (type) {
                case "file":
                    openFileH5(baseActivity, url, isTargetCurrent, isShowLoading);
                    break;
                case "web":
                    // openWebPage passes !isTargetCurrent as isNewWindow, so only target=current
                    // can reuse an open H5Fragment.
                    openWebPage(baseActivity, url, isTargetCurrent, isShowLoading, isHiddenNavBar, callbacks);
                    break;
                case "native":
                    openNativePage(baseActivity, url, isTargetCurrent, isShowLoading);
                    break;
            }
        }
    }

    /**
     * 解析文件协议（不处理）
     */
    protected static void openFileH5(ScreenHost baseActivity, String url, boolean isTargetCurrent, boolean isShowLoading) {
        // assets下hybrid目录中的文件路径
        String uri = "file:///android_asset/hybrid/" + url;
    }

    /**
     * 解析应用内部协议
     */
    protected static void openNativePage(ScreenHost baseActivity, String url, boolean isTargetCurrent, boolean isShowLoading) {
        // 应用内部跳转协议，暂不处理
    }

    /**
     * webview页面跳转
     */
    protected static void openWebPage(final ScreenHost baseActivity, String url, final boolean isTargetCurrent, boolean isShowLoading, boolean isHiddenNavBar, final H5JsCallbacks params) {
        // 可能是跳转到新页面，那就重新打开一个页面
        // 可能是跳转到当前页面，那就重新调用webview跳转
        openOrReuseH5Page(baseActivity, url, params, !isTargetCurrent);
    }

    /**
     * 还原base64字符串中被替换的字符后解码，得到真实的url链接地址
     */
    protected static String decodeUrlParam(String encoded) {
        // The substituted characters are restored before decoding, and the bytes are read as
        // UTF-8.
        encoded = restoreBase64Chars(encoded);
        return new String(Base64.decode(encoded, Base64.DEFAULT), Charset.forName("utf-8"));
    }

    /**
     * 将“Y-B”还原为“+”
     */
    protected static String restoreBase64Chars(String encoded) {
        // Every occurrence of the three-character sequence becomes '+', e.g. "abY-Bcd" becomes
        // "ab+cd".
        return encoded.replace("Y-B", "+");
    }

    /**
     * 构建用户代理后缀
     */
    private static String buildUserAgentSuffix() {
        // The result looks like prefix/2.1(Android X; 9; 2.0) for version 2.1, model X, release 9
        // and screen scale 2.0.
        String version = AppConfig.versionName;
        // scale is a float, so it prints with a decimal part, e.g. 2.0 or 1.5.
        float scale = ScreenUtil.getScale();

        // mweecashier/<VERSION>(Android <MODEL>; <RELEASE>; <SCALE>)
        return "mweecashier/" + version
                + "(Android " + Build.MODEL + "; " + Build.VERSION.RELEASE + "; " + scale
                + ")";
    }

    /**
     * 配置webview参数
     *
     * @param callBackMap js回调
     */
    public static void configureWebSettings(H5Fragment h5Fragment, H5JsCallbacks callBackMap) {
        // Needs both the fragment and its host activity; without them nothing is set and
        // callBackMap is not told about the WebView.
        if (h5Fragment == null || h5Fragment.getHostActivity() == null) {
            return;
        }

        // Reads the fragment's webView field directly, so the WebView must already exist when this
        // is called.
        WebSettings settings = h5Fragment.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load go to the network and not to the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // Images load automatically on KitKat and later; on older versions automatic image loading
        // is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        // JavaScript must be enabled for the bridge calls that evaluateJsCallback runs on the
        // page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        settings.setUseWideViewPort(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setSupportMultipleWindows(true);

        // 屏蔽掉缩放按钮
        settings.setDisplayZoomControls(false);
        // Zoom is turned off both as a gesture and as on-screen controls.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // 重写UA
        String originalUA = settings.getUserAgentString() + ";" + buildUserAgentSuffix();
        // The app suffix is appended to the WebView's default agent after a semicolon, then logged
        // and applied.
        Logger.info("CashierH5", originalUA);
        settings.setUserAgentString(originalUA);

        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later allow some insecure content on secure pages in compatibility
            // mode; older versions keep their default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        /**
         * 非正式环境下开启webview调试
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !AppMode.isRelease()) {
            // setWebContentsDebuggingEnabled is static, so outside release mode it turns on remote
            // debugging for every WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (callBackMap != null) {
            // The callbacks receive the WebView last, after every setting including the user agent
            // has been applied.
            callBackMap.onWebViewConfigured(h5Fragment.webView);
        }
    }

    /**
     * 注册js监听器
     */
    protected static void attachJsBridge(final H5View h5Fragment, WebView webView, final H5JsCallbacks callBackMap) {
        // Without callbacks nothing is attached and the page gets no sender.
        if (callBackMap != null) {
            callBackMap.bindWebView(webView);

            // 注册向js发送消息的回调
            callBackMap.setJsSender(message -> evaluateJsCallback(webView, message, null));
            // The WebView is bound first, then the sender that pushes messages through
            // evaluateJsCallback, then the H5View.
            callBackMap.bindH5View(h5Fragment);
        }
    }

    /**
     * 拼接请求url参数
     */
    public static String appendQueryParams(String url, Map<String, Object> maps) {
        // A null map returns the url unchanged; an empty map does too, because the loop appends
        // nothing.
        if (maps != null) {
            StringBuffer params = new StringBuffer();
            int index = 0;
            for (String key : maps.keySet()) {
                // The first key gets '?' and later keys get '&', so the url must not already have
                // a query; e.g. {a=1, b=x} gives url?a=1&b=x in the map's iteration order, with
                // keys and values appended unencoded and a null value written as null.
                if (index == 0) {
                    params.append("?");
                } else {
                    params.append("&");
                }
                params.append(key).append("=").append(maps.get(key));
                index++;
            }
            url += params;
        }
        return url;
    }


    /**
     * 通知js
     */
    private static void evaluateJsCallback(final WebView webView, final String params, ValueCallback<String> callback) {
        // Posting to the WebView's thread lets callers run this from any thread, such as the
        // TaskRunner worker in MultiMediaDriver.
        webView.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("CashierH5_JS_Send", params);
                // NO_WRAP gives a single line of Base64 characters with no quotes or newlines, so
                // it fits inside the double-quoted JS string; getBytes uses the platform default
                // charset.
                String message = new String(Base64.encode(params.getBytes(), Base64.NO_WRAP));
                // For params {"a":1} the script is MWJSBridge.nativeCallback("eyJhIjoxfQ==").
                String postMessage = "MWJSBridge.nativeCallback(\"" + message + "\")";
                // KitKat and later use evaluateJavascript, which passes the result to callback;
                // older versions load a javascript: URL, and callback is not used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:" + postMessage, callback);
                } else {
                    webView.loadUrl("javascript:" + postMessage);
                }
            }
        });
    }

    /**
     * 发送本地事件给h5
     */
    public static void sendToH5(WebView webView, String key, Object data) {
        // Every event is an object with emitMessageName and data; with fastjson's default settings
        // a null data entry is left out of the JSON text.
        JSONObject message = new JSONObject();
        message.put("emitMessageName", key);
        message.put("data", data);
        evaluateJsCallback(webView, JSON.toJSONString(message), null);
    }

    /**
     * 通知js，jsbridge已经就绪
     */
    @Keep
    public static final void notifyH5BridgeReady(WebView webView) {
        sendToH5(webView, "bridge_ready", null);
    }

    /**
     * 通知js，网络改变了
     */
    @Keep
    public static final void notifyH5NetworkChanged(WebView webView, boolean isConnected, String netType) {
        // The keys isConnect and netType are the same ones UtilDriver.getNetworkStatus returns, so
        // pushed and requested network status have the same shape.
        JSONObject data = new JSONObject();
        data.put("isConnect", isConnected);
        data.put("netType", netType);
        sendToH5(webView, "network_change", data);
    }

    /**
     * 通知h5页面唤醒了
     */
    @Keep
    public static final void notifyH5PageResume(WebView webView) {
        sendToH5(webView, "webview_did_appear", null);
    }

    /**
     * 获取设备信息
     */
    public static JSONObject buildDeviceInfo() {
        // Shared by notifyH5AppInfo and UtilDriver.getDeviceInfo; device joins model and release
        // with a space, and os is the SDK level as a string, e.g. "28".
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("version", AppConfig.versionName);
        deviceInfo.put("platform", "Android");
        deviceInfo.put("device", Build.MODEL + " " + Build.VERSION.RELEASE);
        deviceInfo.put("os", String.valueOf(Build.VERSION.SDK_INT));
        return deviceInfo;
    }

    /**
     * 通知js，app的信息
     */
    @Keep
    public static final void notifyH5AppInfo(WebView webView) {
        sendToH5(webView, "app_info", buildDeviceInfo());
    }

    /**
     * 通知h5 选中店铺
     */
    @Keep
    public static final void notifyH5SelectedShopNotice(WebView webView) {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("brand_id", AppConfig.versionName);
        deviceInfo.put("shop_id", "Android");
        deviceInfo.put("shop_name", Build.MODEL + " " + Build.VERSION.RELEASE);
        deviceInfo.put("cooperation", String.valueOf(Build.VERSION.SDK_INT));
        sendToH5(webView, "selected_shop_notice", deviceInfo);
    }

    /**
     * 通知h5 极速买单通知
     */
    @Keep
    public static final void notifyH5FastPayNotice(WebView webView) {
        sendToH5(webView, "fast_pay_notice", null);
    }

    /**
     * 通知h5 极速买单通知被点击
     */
    @Keep
    public static final void notifyH5FastPayNoticeTap(WebView webView) {
        sendToH5(webView, "fast_pay_notice_tap", null);
    }

    /**
     * 通知h5 页面需要刷新
     */
    @Keep
    public static final void notifyH5WebViewShouldRefresh(WebView webView) {
        sendToH5(webView, "webview_should_refresh", null);
    }


}
