/*
 * Forwards each call on a plugin proxy to the wrapped implementation object and logs it. If that
 * object is null, or if the reflected call throws, no result comes from the implementation. A
 * thrown exception is handed to CrashHandler.throwCustomCrash. If control comes back from that
 * call, a zero, false or null default matching the method's return type is returned. This keeps
 * primitive-returning interface methods from failing when the proxy unboxes a null result.
 */
package com.torbedor.iReader.plugin.modules;

import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ProxyHandler implements InvocationHandler {
    private static final String TAG = "ProxyHandler";
    /**
     * Taken as given by the constructor, so it can be null; invoke checks for that before each
     * call.
     */
    private Object mRealObject;

    ProxyHandler(Object realObject) {
        this.mRealObject = realObject;
    }

    /**
     * int, long or Integer (a Number subclass) give a zero of the matching type, boolean or Boolean
     * give false, and void or other objects give null.
     */
    private static Object getDefaultReturnValue(Class returnType) {
        if (returnType == long.class || returnType == Long.class) return 0L;
        if (returnType == float.class || returnType == Float.class) return 0f;
        if (returnType == double.class || returnType == Double.class) return 0d;
        if (returnType == short.class || returnType == Short.class) return (short) 0;
        if (returnType == byte.class || returnType == Byte.class) return (byte) 0;
        if (returnType == char.class) return '\0';
        return returnType != int.class && returnType.getSuperclass() != Number.class
                ? (returnType != boolean.class && returnType != Boolean.class ? null : false) : 0;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (this.mRealObject != null) {
            LOG.I(TAG, "proxy the class:" + this.mRealObject.getClass().getName() + ", call " + method.getName());

            try {
                // An exception thrown inside the implementation arrives wrapped in
                // InvocationTargetException and is caught here like other reflection errors.
                return method.invoke(this.mRealObject, args);
            } catch (Exception e) {
                CrashHandler.throwCustomCrash(e);
            }
        } else {
            LOG.I(TAG, "call " + method.getName() + " error, mRealObject is null!");
        }

        // Reached when mRealObject is null or the call failed; e.g. isShowBottle() on
        // DriftBottleConn then returns false and getMsgCount() returns 0.
        return getDefaultReturnValue(method.getReturnType());
    }
}
