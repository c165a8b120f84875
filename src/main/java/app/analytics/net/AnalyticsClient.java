package app.analytics.net;

import app.analytics.model.AnalyticsEvent;
import app.analytics.model.JsonBuilder;

import org.apache.http.HttpResponse;

/**
 * Network operations for settings retrieval and event upload.
 */
public interface AnalyticsClient {
	JsonBuilder fetchSettings2();
	HttpResponse sendEvent(AnalyticsEvent event);
}
