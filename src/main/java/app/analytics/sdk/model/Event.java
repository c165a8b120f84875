package app.analytics.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One logged event, as kept in the event store: its row id, name, time and attributes (JSON text).
 */
public class Event {
    final long id;
    final String name;
    final long time;
    final String data;

    public Event(String name, JSONObject attributes) {
        this(-1, name, System.currentTimeMillis(), attributes == null ? null : attributes.toString());
    }

    public Event(long id, String name, long time, String data) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getData() {
        return data;
    }

    JSONObject toJson() {
        JsonBuilder json = new JsonBuilder();
        json.putString("name", name);
        json.putValue("time", time);
        if (data != null) {
            try {
                json.putValue("attributes", new JSONObject(data));
            } catch (JSONException e) {
                json.putString("attributes", data);
            }
        }
        return json;
    }
}
