/*
 * Process-wide singleton at the centre of the bridge. init loads the bundled and app route
 * configs, a PageStack, interceptors, WebView plugins and the resource cache, once and only in the
 * main process. registerJsInterfaces exposes one JsBridge per configured module to page scripts.
 * Incoming calls come back through dispatch, which resolves the module and method against the app
 * config first and the bundled config second, instantiates the controller reflectively and invokes
 * it. Failures are reported to the page as error responses.
 */
package cn.raldelor.hybrid.core.protocol;

import android.app.Application;
import android.content.Context;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;
import cn.raldelor.hybrid.core.webview.Interceptor;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.R;
import unnamed.WebResourceCache;
import unnamed.AppUtils;

public class Hybrid {
    /**
     * All state lives on this eager instance, and the static methods read and write it directly.
     */
    private static final Hybrid INSTANCE = new Hybrid();

    /**
     * config comes from the bundled resource and rawConfig from the app's resource. rawConfig is
     * searched first, so app routes override bundled ones with the same module/action key.
     */
    private RouteConfig config;
    private RouteConfig rawConfig;
    private Gson gson = new Gson();
    private List<MessageInterceptor> interceptors = new ArrayList<>();
    private List<Interceptor> webViewPlugins = new ArrayList<>();
    private String version;
    private String versionDescription;
    private String jsCallBack;
    private String appScheme;
    private boolean initialized;
    private boolean debug;
    private Context context;
    private PageStack helper;
    private WebResourceCache loader;
    private long cacheTimeout;

    /**
     * 初始化Hybrid
     *
     * @param application Application
     * @param hybridConfig 配置
     */
    public static void init(Application application, HybridConfig hybridConfig) {
        // A second call is ignored, even with a different HybridConfig.
        if (INSTANCE.initialized) {
            return;
        }
        // In any other process init returns early and every field stays unset, so later calls
        // there, such as registerJsInterfaces, throw.
        if (!AppUtils.isMainProcess(application)) {
            return;
        }
        INSTANCE.context = application.getApplicationContext();
        // context must be assigned before this line, because both config readers load raw
        // resources through it.
        INSTANCE.loadConfig(hybridConfig.getRawConfigRes());
        INSTANCE.helper = new PageStack(application);
        INSTANCE.debug = hybridConfig.isDebug();
        INSTANCE.interceptors.addAll(hybridConfig.getInterceptors());
        INSTANCE.webViewPlugins.addAll(hybridConfig.getWebViewPlugins());
        // getGson() reads the same INSTANCE, so the shared Gson is already available here.
        INSTANCE.loader = new WebResourceCache(application, hybridConfig.getTimeout(), getGson());
        INSTANCE.loader.setPolicy(hybridConfig.getLoader());
        INSTANCE.loader.setCallback(hybridConfig.getSettings());
        INSTANCE.cacheTimeout = hybridConfig.getCacheTimeout();
        INSTANCE.initialized = true;
    }

    /**
     * @return 返回是否调试
     */
    public static boolean isDebug() {
        return INSTANCE.debug;
    }

    /**
     * 注册JS调用接口
     *
     * @param container Container
     */
    public static void registerJsInterfaces(Container container) {
        if (container.getWebView() == null) {
            throw new RuntimeException("请确保container.getWebView()不能为null");
        }
        List<String> modules = new ArrayList<>();
        // Requires a successful init. Otherwise config is null and this throws.
        modules.addAll(INSTANCE.config.getModules());
        if (INSTANCE.rawConfig != null) {
            modules.addAll(INSTANCE.rawConfig.getModules());
        }
        // Empty module names are skipped. Each remaining module gets its own JsBridge, registered
        // under its wrapped name.
        for (String module : modules) {
            if (!TextUtils.isEmpty(module)) {
                JsBridge bridge = new JsBridge(container);
                container.getWebView().addJavascriptInterface(bridge, wrapInterfaceName(module));
            }
        }
    }

    /**
     * 解除注册JS调用接口
     *
     * @param container Container
     */
    public static void unregisterJsInterfaces(Container container) {
        List<String> modules = new ArrayList<>();
        modules.addAll(INSTANCE.config.getModules());
        if (INSTANCE.rawConfig != null) {
            modules.addAll(INSTANCE.rawConfig.getModules());
        }
        for (String module : modules) {
            if (!TextUtils.isEmpty(module)) {
                container.getWebView().removeJavascriptInterface(wrapInterfaceName(module));
            }
        }
    }

    /**
     * @param container Container
     * @param url
     */
    public static void executeJs(Container container, final String url) {
        // Only records url as the page name of the host activity in the PageStack. Nothing is
        // evaluated in the WebView here.
        INSTANCE.helper.setPageName(container.getHostActivity(), url);
    }

    public static boolean canHandle(String url) {
        // The result is whatever PageStack reports after finishing every page except the one for
        // url.
        return INSTANCE.helper.finishPagesExcept(url);
    }


    /**
     * 创建请求响应构造对象
     *
     * @param webView WebView
     * @return 返回请求响应构造对象
     */
    public static WebViewBridge createResponse(WebView webView) {
        return new WebViewBridge(webView);
    }

    /**
     * Both readers catch their own exceptions and return null, so a failed read leaves that config
     * null rather than aborting init.
     */
    private void loadConfig(@RawRes int rawConfigRes) {
        try {
            INSTANCE.rawConfig = readRawConfig(rawConfigRes);
            INSTANCE.config = readDefaultConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, for example a resource id of 0 or invalid JSON. invoke and the
     * module lists then fall back to the bundled config alone.
     */
    private RouteConfig readRawConfig(@RawRes int rawConfigRes) {
        try {
            String data = AppUtils.readRawResource(context, rawConfigRes);
            data = stripComments(data);
            JSONObject jsonObject = new JSONObject(data);
            RouteConfig config = new RouteConfig(jsonObject);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Besides parsing, this stamps version "0.1.5" and an empty description into the JSON and into
     * the instance fields, and caches jsCallBack and appScheme. An absent key gives "" from
     * optString.
     */
    private RouteConfig readDefaultConfig() {
        try {
            String data = AppUtils.readRawResource(context, R.raw.mw_hybrid_config);
            data = stripComments(data);
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.put("version", "0.1.5");
            jsonObject.put("versionDescription", "");
            INSTANCE.version = "0.1.5";
            INSTANCE.versionDescription = "";
            INSTANCE.jsCallBack = jsonObject.optString("jsCallBack");
            INSTANCE.appScheme = jsonObject.optString("appScheme");
            RouteConfig config = new RouteConfig(jsonObject);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String stripComments(String data) {
        data = data.replaceAll("(?m)//(?=(?:[^\"\\r\\n]*\"[^\"\\r\\n]*\")*[^\"\\r\\n]*$).*", "");
        data = data.replaceAll("/\\*[\\s\\S]*?\\*/", "");
        data = data.replaceAll("#.*[\\n|\\r\\n]", "");
        return data;
    }

    static void dispatch(Container container, JNRequest request) {
        INSTANCE.invoke(container, request);
    }

    static Gson getGson() {
        return INSTANCE.gson;
    }

    static List<MessageInterceptor> getInterceptors() {
        return INSTANCE.interceptors;
    }

    public static List<Interceptor> getWebViewPlugins() {
        return INSTANCE.webViewPlugins;
    }

    public static WebResourceCache getLoader() {
        return INSTANCE.loader;
    }

    public static long getCacheTimeout() {
        return INSTANCE.cacheTimeout;
    }

    /**
     * Tries the app route, then the bundled route. An exception thrown from the controller method
     * is answered with error 101, and a route that resolves to nothing with error 103, whose
     * message names the missing module/method, for example "device/info".
     */
    private void invoke(Container container, JNRequest request) {
        MethodInvoker invoker = null;
        if (rawConfig != null) {
            invoker = createInvoker(container, rawConfig.getRoute(request.getModule(), request.getMethod()), request);
        }
        if (invoker == null) {
            invoker = createInvoker(container, config.getRoute(request.getModule(), request.getMethod()), request);
        }
        if (invoker != null) {
            try {
                invoker.invoke();
            } catch (Exception e) {
                e.printStackTrace();
                createResponse(container.getWebView())
                        .newRequest(request)
                        .setErrorCode(101)
                        .setErrorMsg("方法调用发生异常")
                        .send();
            }
        } else {
            createResponse(container.getWebView())
                    .newRequest(request)
                    .setErrorCode(103)
                    .setErrorMsg(String.format("native中不存在方法:%s/%s", request.getModule(), request.getMethod()))
                    .send();
        }
    }


    MethodInvoker createInvoker(Container container, RouteInfo routeInfo, JNRequest request) {
        try {
            if (routeInfo != null) {
                Class<?> clazz = Class.forName(routeInfo.getClassName());
                if (clazz != null) {
                    Controller controller = (Controller) clazz.newInstance();
                    Method method = clazz.getMethod(routeInfo.getMethodName());
                    if (TextUtils.equals(getActionKey(method), routeInfo.getAction())) {
                        controller.init(container, request);
                        return new MethodInvoker(method, controller);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getActionKey(Method method) {
        ActionKey actionKey = method.getAnnotation(ActionKey.class);
        if (actionKey != null) {
            return actionKey.value();
        }
        return null;
    }

    static String getJsCallBack() {
        return INSTANCE.jsCallBack;
    }

    /**
     * For example, module "device" becomes "__device_android".
     */
    static String wrapInterfaceName(String module) {
        return "__" + module + "_android";
    }

    /**
     * Matches "route" exactly or any key ending in "_route", such as "user_route".
     */
    static boolean isRouteKey(String key) {
        return key.equals("route") || key.endsWith("_route");
    }

    public static String getVersion() {
        return INSTANCE.version;
    }

    public static String getVersionDescription() {
        return INSTANCE.versionDescription;
    }

    /**
     * Reads the APP_URL_SCHEME manifest meta-data each time. It does not use the appScheme field
     * filled from the config.
     */
    public static String getAppScheme() {
        return AppUtils.getMetaData(INSTANCE.context, "APP_URL_SCHEME");
    }

}
