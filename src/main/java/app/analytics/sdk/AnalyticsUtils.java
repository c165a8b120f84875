package app.analytics.sdk;

import java.util.Collections;
import java.util.Map;

/**
 * Server paths, appended to the base URLs of AnalyticsConfig.
 */
public final class AnalyticsUtils {
    public static final Map<String, String> endpointPaths = Collections.singletonMap("import", "/import");

    public static String settingsPath(String appKey) {
        return "/apps/" + appKey + "/settings";
    }
}
