/*
 * Network calls: fetch the settings JSON, and send one event returning the raw response.
 */
package app.analytics.net;

import app.analytics.sdk.model.AnalyticsEvent;
import app.analytics.sdk.model.JsonBuilder;

import org.apache.http.HttpResponse;

public interface AnalyticsClient {
	JsonBuilder fetchSettings();
	HttpResponse sendEvent(AnalyticsEvent event);
}
