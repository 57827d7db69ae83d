package com.torbedor.iReader.module.proxy;

import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the module proxies. There is one proxy per class; its binder is the plugin
 * implementation that the base factory loads from the plugin named by the proxy's module id.
 * While the plugin is missing the proxy stays unbound, and every later call tries again.
 */
public class ProxyFactory extends com.torbedor.iReader.plugin.modules.ProxyFactory {

    private static final String TAG = "ProxyFactory";
    private static final Map<Class<?>, Proxy> proxies = new HashMap<>();

    public static synchronized <T extends Proxy> T createProxy(Class<T> proxyClass) {
        T proxy = (T) proxies.get(proxyClass);
        if (proxy == null) {
            try {
                proxy = proxyClass.newInstance();
            } catch (Exception e) {
                LOG.E(TAG, "create proxy error: " + proxyClass.getName(), e);
                return null;
            }
            proxies.put(proxyClass, proxy);
        }
        if (proxy.mBinder == null) {
            Class<?> binderClass = binderClassOf(proxyClass);
            if (binderClass != null) {
                proxy.mBinder = (IBinder) newInstance(binderClass, proxy.getModuleId());
            }
        }
        return proxy;
    }

    /**
     * The binder interface named by the proxy's Proxy<T> superclass.
     */
    private static Class<?> binderClassOf(Class<?> proxyClass) {
        for (Class<?> cls = proxyClass; cls != null && cls != Proxy.class; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Proxy.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }
}
