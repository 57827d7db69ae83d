/*
 * Collected event rendered as one JSON object with type, session id, timestamp, sequence number
 * and name. Its parameters come either from a raw string or from a map. toLogString is just the
 * text of toJson, so both forms carry the same fields.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorEvent extends BaseEvent {

    private String para;
    private Map<String, String> params;
    private String name;

    public BehaviorEvent(String type, String name, Map<String, String> params) {
        super(type);
        this.name = name;
        this.params = params;
    }

    public BehaviorEvent(String type, String name, String paras) {
        super(type);
        this.name = name;
        this.para = paras;
    }

    @Override
    String toLogString() {
        JSONObject eventInfoObj = toJson();
        return eventInfoObj.toString();
    }

    @Override
    public JSONObject toJson() {
        JSONObject eventInfoObj = new JSONObject();
        try {
            eventInfoObj.put("type", topic);
            // The session id is read from preferences on each call, and an empty string is used
            // when none is stored.
            eventInfoObj.put("session_id", SPHelperTemp.getInstance()
                    .getString(CollectionConstants.SESSION_ID_KEY, ""));
            eventInfoObj.put("ts", DATE.getFixedTimeStamp());
            // The "sn" field carries the public priority value set on the event.
            eventInfoObj.put("sn", priority);
            eventInfoObj.put("name", name);
            // A raw para string wins over the map. With neither, "para" becomes the literal string
            // "{}", not a nested JSON object.
            if (this.para != null) {
                eventInfoObj.put("para", this.para);
            } else if (params != null) {
                JSONObject paramsObject = new JSONObject();
                for (String key : params.keySet()) {
                    // Entries with null or empty keys are skipped. org.json's put drops a key
                    // whose value is null, so null values leave no entry either.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    paramsObject.put(key, params.get(key));
                }
                eventInfoObj.put("para", paramsObject);
            } else {
                eventInfoObj.put("para", "{}");
            }
        } catch (JSONException e) {
            // On a JSONException the object built so far is still returned, possibly missing later
            // fields.
            LOG.e("prepareEventJSON::", e);
        }
        return eventInfoObj;
    }

}
