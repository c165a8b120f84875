/*
 * Turns a list of loaded events into one payload for upload.
 */
package app.flush;

import app.analytics.sdk.model.AnalyticsEvent;
import app.analytics.sdk.model.Event;

import java.util.List;

public interface PayloadBuilder {
    AnalyticsEvent build(List<Event> events);
}
