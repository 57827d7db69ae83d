package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.base.DeepLinkInterceptInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands intercepted deep links to the listeners the app registered.
 */
public class CallbackDispatcher {

    public interface DeepLinkInterceptListener {
        void onDeepLinkIntercept(DeepLinkInterceptInfo info);
    }

    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    private final List<DeepLinkInterceptListener> listeners = new CopyOnWriteArrayList<>();

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(DeepLinkInterceptListener listener) {
        listeners.add(listener);
    }

    public void dispatch(DeepLinkInterceptInfo info) {
        for (DeepLinkInterceptListener listener : listeners) {
            listener.onDeepLinkIntercept(info);
        }
    }
}
