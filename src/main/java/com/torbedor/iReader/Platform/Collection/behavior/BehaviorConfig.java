package com.torbedor.iReader.Platform.Collection.behavior;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Named behaviour events (click_window, pop_window, click_Search...) with JSON properties. The
 * properties, plus the string values of the shared extras bundle, are sent through BEvent.
 */
public class BehaviorConfig {

    /** Extra properties added to every behaviour event while set (e.g. the page style). */
    public static Bundle extras;

    public static void onEvent(String name, JSONObject properties) {
        BEvent.event(name, toMap(properties));
    }

    public static void track(String name, JSONObject properties) {
        onEvent(name, properties);
    }

    public static void trackEvent(String name, JSONObject properties) {
        onEvent(name, properties);
    }

    public static void recordEvent(String name, JSONObject properties) {
        onEvent(name, properties);
    }

    /**
     * Reports how long the app was used without network, in milliseconds.
     */
    public static void onOfflineDuration(long duration) {
        Map<String, String> map = toMap(null);
        map.put("duration", String.valueOf(duration));
        BEvent.event("offline_duration", map);
    }

    private static Map<String, String> toMap(JSONObject properties) {
        Map<String, String> map = new HashMap<>();
        Bundle shared = extras;
        if (shared != null) {
            for (String key : shared.keySet()) {
                Object value = shared.get(key);
                if (value != null) {
                    map.put(key, String.valueOf(value));
                }
            }
        }
        if (properties != null) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, properties.optString(key));
            }
        }
        return map;
    }
}
