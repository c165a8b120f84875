package app.analytics.sdk.model;

import app.analytics.sdk.AnalyticsLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject whose puts never throw: a value JSON can't hold (NaN, infinity) is logged and left
 * out, and a null string leaves its key out.
 */
public class JsonBuilder extends JSONObject {

    public JsonBuilder() {
    }

    public JsonBuilder(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            putValue(key, json.opt(key));
        }
    }

    @Override
    public JsonBuilder put(String name, int value) {
        return putValue(name, value);
    }

    @Override
    public JsonBuilder put(String name, double value) {
        return putValue(name, value);
    }

    @Override
    public JsonBuilder put(String name, boolean value) {
        return putValue(name, value);
    }

    public JsonBuilder putString(String name, String value) {
        return value == null ? this : putValue(name, value);
    }

    public JsonBuilder putValue(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            AnalyticsLog.warn("Value of " + name + " left out: " + e.getMessage());
        }
        return this;
    }
}
