package app.analytics.sdk;

import android.content.Context;

/**
 * Settings read by the network policy.
 */
public class Config extends UserSettings {

    private Config(Context context) {
        super(context);
    }

    /**
     * The platform caches the preferences, so a wrapper per call is cheap and follows the
     * given context.
     */
    public static Config getInstance(Context context) {
        return new Config(context);
    }

    /**
     * Whether events may be sent while the phone is roaming; off by default.
     */
    public boolean shouldRoam() {
        return prefs.getBoolean("shouldRoam", false);
    }
}
