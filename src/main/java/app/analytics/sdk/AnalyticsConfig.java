package app.analytics.sdk;

import android.content.Context;

import app.analytics.stats.Counter;
import app.flush.NetworkPolicy;

/**
 * Library configuration: the application key and the base URLs of the analytics and settings
 * servers, given by the host application through init().
 */
public class AnalyticsConfig {
    private static AnalyticsConfig instance;
    private static final Counter counter = new Counter();

    private final Context context;
    private final String appKey;
    private final String apiBaseUrl;
    private final String settingsBaseUrl;

    private AnalyticsConfig(Context context, String appKey, String apiBaseUrl, String settingsBaseUrl) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.apiBaseUrl = apiBaseUrl;
        this.settingsBaseUrl = settingsBaseUrl;
    }

    public static synchronized AnalyticsConfig init(Context context, String appKey, String apiBaseUrl, String settingsBaseUrl) {
        instance = new AnalyticsConfig(context, appKey, apiBaseUrl, settingsBaseUrl);
        return instance;
    }

    public static synchronized AnalyticsConfig getInstance() {
        return instance;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public String getSettingsBaseUrl() {
        return settingsBaseUrl;
    }

    public static String getAppKey() {
        return getInstance().appKey;
    }

    /**
     * Flushing follows the network policy: wifi on, or a phone network that is not roaming
     * unless roaming is allowed.
     */
    public static boolean isFlushAllowed() {
        return NetworkPolicy.isUploadAllowed(getInstance().context);
    }

    public static Counter getCounter() {
        return counter;
    }
}
