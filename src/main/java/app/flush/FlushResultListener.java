/*
 * Passes a flush result back to the FlushRunnable that started it. It releases the runnable's
 * waiting latch, logs the outcome and forwards the result to the runnable's own callback.
 */
package app.flush;

import app.analytics.sdk.AnalyticsLog;
import app.analytics.sdk.model.AnalyticsEvent;

import java.util.concurrent.CountDownLatch;

class FlushResultListener implements FlushCallback {

    final FlushRunnable flusher;
    final CountDownLatch latch;

    FlushResultListener(FlushRunnable flusher, CountDownLatch latch) {
        this.flusher = flusher;
        this.latch = latch;
    }

    @Override
    public void onResult(boolean success, AnalyticsEvent payload) {
        // if we flushed some stuff, then we should ask for another flush.
        if (success && payload.getEvents().size() > 0) {
            // Passing null means nobody hears about the follow-up flush; the cycle repeats until a
            // success carries zero events or a step fails.
            flusher.owner.flush(null);
        }

        latch.countDown();
        if (success) {
            AnalyticsLog.debug("Flush op success. [" + payload.getEvents().size() + " items]");
        } else {
            AnalyticsLog.warn("Flush op failed. [" + payload.getEvents().size() + " items]");
        }

        if (flusher.callback != null) {
            flusher.callback.onResult(success, payload);
        }
    }

}
