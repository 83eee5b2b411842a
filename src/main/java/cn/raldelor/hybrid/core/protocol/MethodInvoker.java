/*
 * Holds a controller and one of its methods, resolved by Hybrid, and calls that method
 * reflectively with no arguments.
 */
package cn.raldelor.hybrid.core.protocol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * 方法调用处理器，支持抛出调用异常
 * */
final class MethodInvoker {

    private Method method;
    private Controller handler;
    private Object result;

    MethodInvoker(Method method, Controller handler) {
        this.method = method;
        this.handler = handler;
    }

    public void invoke() throws InvocationTargetException, IllegalAccessException {
        // An exception thrown by the controller arrives wrapped in InvocationTargetException.
        // Hybrid.invoke catches it and answers with error 101.
        result = method.invoke(handler);
    }

}
