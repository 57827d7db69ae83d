package com.torbedor.iReader.idea.bean;

import org.json.JSONObject;

/**
 * A record that cloud sync sends as JSON.
 */
public interface JSONConvertible {

    JSONObject getJSONObject();
}
