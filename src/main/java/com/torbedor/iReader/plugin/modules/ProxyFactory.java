/*
 * Creates and caches dynamic proxies for plugin interfaces. newInstance loads the class whose name
 * is the interface name plus "Impl", wraps it in a ProxyHandler and stores the proxy per interface
 * in a static map. A later call for the same interface returns that proxy whatever plugin name it
 * passes. Failures are logged and yield null; null is not cached, so the next call tries again.
 */
package com.torbedor.iReader.plugin.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ProxyFactory {
    private static final String TAG = "ProxyFactory";
    /**
     * Created lazily inside the synchronized newInstance and keyed only by interface class.
     */
    private static volatile Map<Class<?>, Object> cache;

    public ProxyFactory() {
    }

    private static <T> T getImplInstance(Class<T> clz, String plugin) {
        try {
            // Only names starting with "pluginweb" must load through PluginManager first; an empty
            // name or any other prefix goes straight to the class lookup, e.g.
            // "pluginwebdiff_social" triggers loadDiffPlugin and "" does not.
            if (TextUtils.isEmpty(plugin) || !plugin.startsWith("pluginweb")
                    || PluginManager.loadDiffPlugin(plugin)) {
                // For DriftBottleConn this loads the class named DriftBottleConn's full name plus
                // "Impl" and calls its no-argument constructor.
                return (T) IreaderApplication.e().getClassLoader().loadClass(clz.getName() + "Impl").newInstance();
            } else {
                LOG.E(TAG, "getImplInstance error, plugin: " + plugin + " load failed.");
                return null;
            }
        } catch (Exception e) {
            LOG.E(TAG, "get impl instance error", e);
            return null;
        }
    }

    public static <T> T newInstance(@NonNull Class<T> clz) {
        return newInstance(clz, "");
    }

    /**
     * Static synchronized, so concurrent first calls for one interface create only one proxy.
     */
    public static synchronized <T> T newInstance(@NonNull Class<T> clz, @NonNull String plugin) {
        if (cache == null) {
            cache = new HashMap();
        }

        // The plugin argument plays no part in the lookup, so a cached proxy wins even if a
        // different plugin name is passed.
        T proxyt = (T) cache.get(clz);
        if (proxyt != null) {
            return proxyt;
        } else {
            proxyt = null;

            try {
                Object implInstance = getImplInstance(clz, plugin);
                if (implInstance != null) {
                    proxyt = (T) Proxy.newProxyInstance(IreaderApplication.e().getClassLoader(),
                            new Class[] { clz }, new ProxyHandler(implInstance));
                    cache.put(clz, proxyt);
                }
            } catch (Exception e) {
                LOG.E(TAG, "create proxy error", e);
            }

            return proxyt;
        }
    }
}
