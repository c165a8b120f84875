package app.analytics.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's user settings, kept in its own shared preferences file.
 */
public class UserSettings {
    public static final String PREFS = "app.analytics";

    final SharedPreferences prefs;

    public UserSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether the last known location may be sent with the device info; off unless the user
     * allowed it.
     */
    public boolean isLocationEnabled() {
        return prefs.getBoolean("locationEnabled", false);
    }
}
