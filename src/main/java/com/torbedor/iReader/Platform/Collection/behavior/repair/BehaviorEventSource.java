package com.torbedor.iReader.Platform.Collection.behavior.repair;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One event of a topic made from a map: the JSON holds type (the topic), session_id, ts and the
 * map's entries.
 */
public class BehaviorEventSource extends BaseEvent {

    private final Map<String, String> event;

    public BehaviorEventSource(String topic, Map<String, String> event) {
        super(topic);
        this.event = event;
    }

    public JSONObject getEventObject() {
        return toJson();
    }

    @Override
    String toLogString() {
        return toJson().toString();
    }

    @Override
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", topic);
            json.put("session_id", SPHelperTemp.getInstance().getString(CollectionConstants.SESSION_ID_KEY, ""));
            json.put("ts", DATE.getFixedTimeStamp());
            if (event != null) {
                for (Map.Entry<String, String> entry : event.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (JSONException e) {
            LOG.e("BehaviorEventSource", e);
        }
        return json;
    }
}
