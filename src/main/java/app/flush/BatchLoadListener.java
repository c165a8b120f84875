/*
 * Receives a loaded range of stored events, builds one payload from them with the owner's builder,
 * and hands it to the owner's uploader. It passes a SendListener that carries the id range and the
 * caller's callback forward. An empty batch ends the chain at once.
 */
package app.flush;

import app.analytics.sdk.AnalyticsLog;
import app.analytics.sdk.store.BatchCallback;
import app.analytics.sdk.model.AnalyticsEvent;
import app.analytics.sdk.model.Event;

import java.util.List;

// Build the payload from the loaded events.
// Then dispatch send.
class BatchLoadListener implements BatchCallback {

    final BatchFlusher owner;
    final FlushCallback callback;

    /**
     * @param callback result callback
     */
    BatchLoadListener(BatchFlusher owner, FlushCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBatchLoaded(long startId, long endId, List<Event> events) {
        // Label such as "[3 - 9]", reused in every log line of the send and remove steps for this
        // batch.
        final String message = "[" + startId + " - " + endId + "]";

        AnalyticsEvent payload = owner.payloadBuilder.build(events);

        // An empty list reports success with the built payload and sends nothing.
        if (events.size() == 0) {
            if (callback != null) {
                callback.onResult(true, payload);
            }
            return;
        } else {
            AnalyticsLog.info("Sending batch to the servers .. " + message);
        }

        final AnalyticsEvent finalPayload = payload;
        owner.uploader.sendEventAsync(finalPayload, new SendListener(this, message, finalPayload, startId, endId));
    }

}
