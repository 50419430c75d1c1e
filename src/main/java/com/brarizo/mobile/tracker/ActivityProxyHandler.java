/*
 * Forwards every call made on a dynamic proxy to the wrapped object and returns its result
 * unchanged, so the proxy acts as the object it wraps. If the target throws, that exception leaves
 * the proxy as itself rather than wrapped.
 */
package com.brarizo.mobile.tracker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityProxyHandler implements InvocationHandler {

    Object obj;

    public ActivityProxyHandler(Object object) {
        obj = object;
    }

    @Override
    public final Object invoke(Object object, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException {

        Object result;
        try {
            result = method.invoke(this.obj, args);
        } catch (InvocationTargetException e) {
            // Throwing the cause keeps the exception type that a caller of the proxied interface
            // would get from the real object; the unchecked generic cast lets a checked cause pass
            // without being declared.
            throw ActivityProxyHandler.<RuntimeException>rethrow(e.getCause());
        }
        if ("startActivity".equals(method.getName())) {
        } else if ("activityResumed".equals(method.getName())) {//前台显示
        } else if ("activityPaused".equals(method.getName())) {//隐藏到后台
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
