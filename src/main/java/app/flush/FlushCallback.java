/*
 * Receives the outcome of a flush along with the payload it concerned.
 */
package app.flush;

import app.analytics.sdk.model.AnalyticsEvent;

public interface FlushCallback {
    void onResult(boolean success, AnalyticsEvent payload);
}
