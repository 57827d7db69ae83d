package com.torbedor.iReader.Platform.Collection.behavior;

import android.content.Context;

import com.torbedor.iReader.Platform.Collection.behavior.repair.EventUploadListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import hi.BackgroundExecutor;

/**
 * Entry point of the behaviour analytics. Every event becomes a JSON line (type, name, time and
 * the parameters) that is written to the log. No upload channel is wired in here, so the upload
 * listener is never called.
 */
public class BEvent {

    private static final String TAG = "BEvent";

    public static Context getAppContext() {
        return APP.getAppContext();
    }

    public static void event(String name) {
        record("event", name, null, false);
    }

    public static void event(String name, String value) {
        JSONObject params = new JSONObject();
        put(params, "value", value);
        record("event", name, params, false);
    }

    public static void event(String name, int value) {
        event(name, String.valueOf(value));
    }

    public static void event(String name, Map<String, String> params) {
        record("event", name, toJson(params), false);
    }

    public static void clickEvent(Map<String, String> params, boolean realtime, EventUploadListener listener) {
        record("click", params == null ? null : params.get("cli_res_type"), toJson(params), realtime);
    }

    public static void showEvent(Map<String, String> params, boolean realtime, EventUploadListener listener) {
        record("show", params == null ? null : params.get("cli_res_type"), toJson(params), realtime);
    }

    /**
     * Runs the task on the background executor.
     */
    public static void post(Runnable task) {
        BackgroundExecutor.execute(task);
    }

    private static void record(String type, String name, JSONObject params, boolean realtime) {
        JSONObject line = new JSONObject();
        put(line, "type", type);
        put(line, "name", name == null ? "" : name);
        try {
            line.put("ts", System.currentTimeMillis());
            line.put("realtime", realtime);
            if (params != null) {
                line.put("para", params);
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
        LOG.D(TAG, line.toString());
    }

    private static JSONObject toJson(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                put(json, entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
}
