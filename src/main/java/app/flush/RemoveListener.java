/*
 * Finishes a flush after the events of a sent batch have been removed from the store. It reports
 * to the callback held by the parent SendListener's batch and logs with the parent's range label.
 */
package app.flush;

import app.analytics.sdk.AnalyticsLog;
import app.analytics.sdk.AnalyticsConfig;
import app.analytics.sdk.store.RemoveCallback;
import app.analytics.stats.Counter;

class RemoveListener implements RemoveCallback {

    final SendListener parent;

    RemoveListener(SendListener parent) {
        this.parent = parent;
    }

    @Override
    public void onRemoved(int removed) {
        Counter counter = AnalyticsConfig.getCounter();

        // A count of -1 and a count of 0 are both reported as a failed flush with the sent
        // payload; only a positive count reports success.
        if (removed == -1) {
            for (int i = 0; i < removed; i++) {
                counter.addFailed(1.0);
            }

            AnalyticsLog.error("We failed to remove payload from the database." + parent.message);

            if (parent.batch.callback != null) {
                parent.batch.callback.onResult(false, parent.finalPayload);
            }
        } else if (removed == 0) {
            for (int i = 0; i < removed; i++) {
                counter.addFailed(1.0);
            }

            AnalyticsLog.error("We didn't end up removing anything from the database. " + parent.message);

            if (parent.batch.callback != null) {
                parent.batch.callback.onResult(false, parent.finalPayload);
            }
        } else {
            // A positive count makes one addRemoved(1.0) call per removed row, so removing 5 rows
            // makes five calls.
            for (int i = 0; i < removed; i++) {
                counter.addRemoved(1.0);
            }

            AnalyticsLog.info("Successfully removed items from the flush db." + parent.message);

            if (parent.batch.callback != null) {
                // When this callback is a FlushResultListener, success with a non-empty payload
                // makes it request another flush.
                parent.batch.callback.onResult(true, parent.finalPayload);
            }
        }
    }
}
