/*
 * Holds one alarm recipient's description, credentials and enabled/deleted flags. It converts
 * recipients to and from JSON, and orders and matches them by description alone, ignoring case.
 * fromJson and toJson use the same keys, so a recipient written by toJson reads back with the same
 * field values.
 */
package com.daldera.jellycar.RBUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRecipient implements Serializable, Comparable {

    private String description;
    private String username;
    private String password;
    private boolean enabled;
    private boolean deleted;

    /**
     * Throws JSONException when description, username, password or isenabled is missing. deleted
     * is optional and stays false when absent, so JSON without that key still loads.
     */
    public static AlarmRecipient fromJson(JSONObject json) throws JSONException {
        AlarmRecipient ar = new AlarmRecipient();
        ar.description = json.getString("description");
        ar.username = json.getString("username");
        ar.password = json.getString("password");
        ar.enabled = json.getBoolean("isenabled");

        if (json.has("deleted")) {
            ar.deleted = json.getBoolean("deleted");
        }

        return ar;
    }

    /**
     * Case-insensitive, so "Alarm" and "alarm" compare as 0. The same rule drives compareTo and
     * equals, which keeps sort order consistent with equality.
     */
    public int compareDescription(AlarmRecipient other) {
        return description.compareToIgnoreCase(other.description);
    }

    public String getDescription() {
        return description;
    }

    public String getPassword(boolean fsd) {
        return password;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("description", description);
        json.put("username", username);
        json.put("password", password);
        // Always written, even when false, although fromJson accepts its absence.
        json.put("deleted", deleted);
        json.put("isenabled", enabled);

        return json;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int compareTo(Object p) {
        // Throws ClassCastException when given anything other than an AlarmRecipient.
        AlarmRecipient pname = (AlarmRecipient) p;
        return this.compareDescription(pname);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AlarmRecipient) {
            AlarmRecipient p = (AlarmRecipient) o;
            return p.description.equalsIgnoreCase(this.description);
        } else
            return false;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("d=").append(description);
        s.append(",u=").append(username);
        s.append(",p=").append(password);
        s.append(",e=").append(enabled);
        return s.toString();
    }
}
