/*
 * Mutable route entry that maps a module and action to a controller class and method name. Its
 * class and method can be rewritten after parsing.
 */
package cn.raldelor.hybrid.core.protocol;

final class RouteInfo {
    private String module;
    private String action;
    private String className;
    private String methodName;

    RouteInfo(String module, String action, String className, String methodName) {
        this.module = module;
        this.action = action;
        this.className = className;
        this.methodName = methodName;
    }

    /**
     * Used by RouteConfig.resolveRoute to replace a module reference with that module's real class
     * and method.
     */
    void setClassName(String className) {
        this.className = className;
    }

    void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getAction() {
        return action;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

}
