package app.analytics.sdk;

import android.util.Log;

/**
 * Log facade of the library; every line goes out under the "analytics" tag.
 */
public final class AnalyticsLog {
    private static final String TAG = "analytics";

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
