/*
 * Small stand-in for the TakePhoto library (com.jph.takephoto), written for this project
 * (not the library's code).
 */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

/**
 * A call on the TakePhoto object that needs runtime permissions, held for the InvokeListener.
 */
public class a {

    private final Method method;

    public a(Method method) {
        this.method = method;
    }

    /** The method that was called. */
    public Method b() {
        return method;
    }
}
