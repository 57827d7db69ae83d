/*
 * Base type for collected events, holding the topic and a public priority that subclasses render
 * through toLogString and toJson.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import org.json.JSONObject;

public abstract class BaseEvent {

    protected String topic;
    public int priority;

    public BaseEvent(String topic) {
        this.topic = topic;
    }

    abstract String toLogString();

    abstract JSONObject toJson();

}
