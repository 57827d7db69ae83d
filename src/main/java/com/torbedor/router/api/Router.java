package com.torbedor.router.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the services that modules register under a path (e.g. "/main/net/fetcher").
 */
public class Router {

    private static final Router INSTANCE = new Router();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void register(String path, Object service) {
        services.put(path, service);
    }

    /**
     * @return the service registered under path, or null
     */
    public Object find(String path) {
        return services.get(path);
    }
}
