package app.analytics.sdk.model;

import app.analytics.async.Iso8601;
import app.analytics.sdk.AnalyticsConfig;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payload of one upload: the device info and a batch of stored events. toString() gives the JSON
 * body that is posted.
 */
public class AnalyticsEvent {
    private final JSONObject info;
    private final List<Event> events;
    private Calendar timestamp;

    public AnalyticsEvent(JSONObject info, List<Event> events) {
        this.info = info;
        this.events = events;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        JsonBuilder json = new JsonBuilder();
        json.putString("appKey", AnalyticsConfig.getAppKey());
        if (timestamp != null) {
            json.putString("timestamp", Iso8601.formatIso8601(timestamp));
        }
        json.putValue("info", info);
        JSONArray list = new JSONArray();
        for (Event event : events) {
            list.put(event.toJson());
        }
        json.putValue("events", list);
        return json.toString();
    }
}
