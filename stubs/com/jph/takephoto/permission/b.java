/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a TakePhoto object so that each call needing runtime permissions is first put to the
 * InvokeListener ({@link a}); the call goes through only when it answers GRANTED or NOT_NEED.
 */
public class b implements InvocationHandler {

    private final a listener;
    private Object delegate;

    private b(a listener) {
        this.listener = listener;
    }

    public static b a(a listener) {
        return new b(listener);
    }

    /** A proxy with the delegate's interfaces (cast it to com.jph.takephoto.app.a). */
    public Object a(Object delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(delegate.getClass().getClassLoader(),
                delegate.getClass().getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (listener != null && method.getAnnotation(PermissionManager.TPermission.class) != null) {
            PermissionManager.TPermissionType type = listener.a(new com.jph.takephoto.model.a(method));
            if (type == PermissionManager.TPermissionType.WAIT || type == PermissionManager.TPermissionType.DENIED) {
                return null;
            }
        }
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
