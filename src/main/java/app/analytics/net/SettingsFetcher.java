/*
 * A startable component that sends events in the background and reports back through a callback.
 */
package app.analytics.net;

import app.analytics.async.Startable;
import app.analytics.sdk.model.AnalyticsEvent;

public interface SettingsFetcher extends Startable {
    void sendEventAsync(AnalyticsEvent analyticsEvent, SettingsCallback callback);
}
