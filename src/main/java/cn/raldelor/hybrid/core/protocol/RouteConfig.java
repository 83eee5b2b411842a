/*
 * Parses a route JSON object into a map from "module/action" to RouteInfo, plus the list of module
 * names. A top-level key is read only if Hybrid treats it as a route key. Each module gives its
 * class in nv_module, and its func_route maps actions either to a method name or to an object with
 * nv_module and nv_func. After parsing, a class name without a dot is treated as a reference to
 * another module and rewritten from that module's entry.
 */
package cn.raldelor.hybrid.core.protocol;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RouteConfig {

    /**
     * Keys are "module/action". A later duplicate from another route key overwrites the earlier
     * entry.
     */
    private ArrayMap<String, RouteInfo> routes = new ArrayMap<>();

    private List<String> modules = new ArrayList<>();

    private JSONObject config;

    RouteConfig(JSONObject config) {
        this.config = config;
        parseConfig();
    }

    /**
     * For example,
     * {"route":{"device":{"nv_module":"a.b.DeviceController","func_route":{"info":"getInfo"}}}}
     * produces the key "device/info", which maps to a.b.DeviceController and method getInfo.
     */
    private void parseConfig() {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String routeKey = keys.next();
            if (!Hybrid.isRouteKey(routeKey)) {
                continue;
            }
            // route
            JSONObject routeRoot = config.optJSONObject(routeKey);
            if (routeRoot == null) {
                continue;
            }
            Iterator<String> routeRootKeys = routeRoot.keys();
            if (keys == null) {
                continue;
            }
            // module
            while (routeRootKeys.hasNext()) {
                String module = routeRootKeys.next();
                JSONObject moduleRoute = routeRoot.optJSONObject(module);
                if (moduleRoute == null) {
                    continue;
                }
                // A module without nv_module is skipped whole and is not added to modules.
                String className = moduleRoute.optString("nv_module");
                if (TextUtils.isEmpty(className)) {
                    continue;
                }
                JSONObject actionRoots = moduleRoute.optJSONObject("func_route");
                if (actionRoots == null) {
                    continue;
                }
                Iterator<String> actionRootKeys = actionRoots.keys();
                if (actionRootKeys == null) {
                    continue;
                }
                // action
                while (actionRootKeys.hasNext()) {
                    String actionKey = actionRootKeys.next();
                    if (TextUtils.isEmpty(actionKey)) {
                        continue;
                    }
                    String realClassName = className;
                    String methodName;
                    JSONObject actionRootValue = actionRoots.optJSONObject(actionKey);
                    if (actionRootValue != null) {
                        // An object entry may name its own class, which otherwise falls back to
                        // the module's class. Its method comes from nv_func.
                        realClassName = actionRootValue.optString("nv_module", className);
                        methodName = actionRootValue.optString("nv_func");
                    } else {
                        // A string value is the method name itself.
                        methodName = actionRoots.optString(actionKey);
                    }
                    if (!TextUtils.isEmpty(methodName)) {
                        String key = module + "/" + actionKey;
                        RouteInfo routeInfo = new RouteInfo(module, actionKey, realClassName, methodName);
                        routes.put(key, routeInfo);
                    }
                }
                // The module is added once its func_route exists, even if no action in it produced
                // a route.
                if (!modules.contains(module)) {
                    modules.add(module);
                }
            }
        }
        // 处理引用其他模块的路由
        for (Map.Entry<String, RouteInfo> routeInfoEntry : routes.entrySet()) {
            RouteInfo routeInfo = routeInfoEntry.getValue();
            if (!routeInfo.getClassName().contains(".")) {
                resolveRoute(routeInfo);
            }
        }
    }

    /**
     * Searches every route key for the referenced module and applies the first match that has a
     * non-empty class and method. With no match, the RouteInfo keeps the dotless name, and
     * Class.forName on it fails later in Hybrid.createInvoker.
     */
    private void resolveRoute(RouteInfo routeInfo) {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String routeKey = keys.next();
            if (!Hybrid.isRouteKey(routeKey)) {
                continue;
            }
            // route
            JSONObject route = config.optJSONObject(routeKey);
            if (route == null) {
                continue;
            }
            // module
            JSONObject thirdRoutes = route.optJSONObject(routeInfo.getClassName());
            if (thirdRoutes == null) {
                continue;
            }
            String className = thirdRoutes.optString("nv_module");
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            JSONObject actionRoots = thirdRoutes.optJSONObject("func_route");
            if (actionRoots == null) {
                continue;
            }
            String methodName = actionRoots.optString(routeInfo.getMethodName());
            if (!TextUtils.isEmpty(methodName)) {
                routeInfo.setClassName(className);
                routeInfo.setMethodName(methodName);
                return;
            }
        }

    }

    /**
     * Returns null for an unknown pair. Hybrid then tries the other config, or replies with error
     * 103.
     */
    public RouteInfo getRoute(String module, String action) {
        String key = module + "/" + action;
        RouteInfo route = routes.get(key);
        return route;
    }

    public List<String> getModules() {
        return modules;
    }


}
