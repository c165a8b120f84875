/*
 * Reacts to the upload result for one batch. A failed send reports false to the batch's callback
 * and leaves the events in the store. A successful send removes the range startId to endId from
 * the owner's queue and lets RemoveListener report the final result.
 */
package app.flush;

import app.analytics.sdk.AnalyticsLog;
import app.analytics.sdk.model.AnalyticsEvent;
import app.analytics.net.SettingsCallback;

class SendListener implements SettingsCallback {

    final BatchLoadListener batch;
    final String message;
    final AnalyticsEvent finalPayload;
    final long startId;
    final long endId;

    SendListener(BatchLoadListener batch, String message, AnalyticsEvent finalPayload, long startId, long endId) {
        this.batch = batch;
        this.message = message;
        this.finalPayload = finalPayload;
        this.startId = startId;
        this.endId = endId;
    }


    @Override
    public void onComplete(boolean success) {
        if (!success) {
            AnalyticsLog.warn("Failed to batch to the servers .. " + message);

            if (batch.callback != null) {
                batch.callback.onResult(false, finalPayload);
            }
        } else {
            AnalyticsLog.debug("Successfully sent batch to the server." + message);

            AnalyticsLog.debug("Removing flushed items from the db  .. " + message);

            // The caller's callback fires only after removal, so a reported success means the
            // batch was both sent and removed.
            batch.owner.queue.removeRange(startId, endId, new RemoveListener(this));
        }
    }

}
