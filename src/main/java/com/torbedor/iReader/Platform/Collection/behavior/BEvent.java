package com.torbedor.iReader.Platform.Collection.behavior;

import android.content.Context;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.repair.BehaviorEventSource;
import com.torbedor.iReader.Platform.Collection.behavior.repair.ClientDataUpload;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionConstants;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventUploadListener;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventUploader;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import hi.BackgroundExecutor;
import tracking.EventTopics;

/**
 * Entry point of the behaviour analytics. Every event becomes a JSON line (type, name, time and
 * the parameters) that is written to the log and handed to the user-centre queue (UcEventManager):
 * real-time click/show events are posted at once, the others are cached and uploaded in batches.
 * The device's client data is uploaded when the queue is first made, if it changed since.
 */
public class BEvent {

    private static final String TAG = "BEvent";

    private static UcEventManager ucEventManager;
    private static final Map<EventConfig, EventUploader> queues = new HashMap<>();

    /**
     * The user-centre queue, made on first use (null when it has no place to cache).
     */
    public static synchronized UcEventManager getUcEventManager() {
        if (ucEventManager == null && getAppContext() != null) {
            UcEventManager manager = new UcEventManager();
            if (manager.getConfig() != null) {
                ucEventManager = manager;
                // the device's data goes up once, and again only when it changed
                String sign = CollectionRepair.getClientDataSign(getAppContext());
                if (!sign.equals(SPHelperTemp.getInstance().getString(CollectionConstants.CLIENT_DATA_SIGN_KEY, ""))) {
                    post(new ClientDataUpload());
                }
            }
        }
        return ucEventManager;
    }

    /**
     * Registers the batch uploader of a queue.
     */
    public static synchronized void addEventQueue(EventConfig config, EventUploader uploader) {
        queues.put(config, uploader);
    }

    /**
     * After delay ms, uploads the cache of the queue with this config, count times.
     */
    public static void trigUploadTimer(final long delay, final int count, final EventConfig config) {
        post(new Runnable() {
            @Override
            public void run() {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                UcEventManager manager = getUcEventManager();
                if (manager != null && manager.getConfig() == config) {
                    for (int i = 0; i < count; i++) {
                        manager.flushCache();
                    }
                }
            }
        });
    }

    /**
     * Keeps a user-centre event whose real-time upload failed in the cache for the next batch.
     */
    public static void postUcEvent(final BehaviorEventSource event) {
        post(new Runnable() {
            @Override
            public void run() {
                UcEventManager manager = getUcEventManager();
                if (manager != null) {
                    manager.enqueue(event);
                }
            }
        });
    }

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
        final Map<String, String> event = new LinkedHashMap<>();
        event.put("action", type);
        event.put("name", name == null ? "" : name);
        if (params != null) {
            event.put("para", params.toString());
        }
        if (realtime) {
            post(new Runnable() {
                @Override
                public void run() {
                    UcEventManager manager = getUcEventManager();
                    if (manager != null) {
                        manager.postEvent(event);
                    }
                }
            });
        } else {
            postUcEvent(new BehaviorEventSource(EventTopics.UC_EVENT, event));
        }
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
