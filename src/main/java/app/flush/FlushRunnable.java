/*
 * Runs one flush on the flusher's looper thread. If the config allows flushing, it starts a batch
 * flush and then blocks the thread until FlushResultListener counts the latch down or 300 seconds
 * pass.
 */
package app.flush;

import app.analytics.sdk.AnalyticsConfig;
import app.analytics.sdk.AnalyticsLog;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Flush job to flush
 */
class FlushRunnable implements Runnable {

    final BatchFlusher owner;
    final FlushCallback callback;

    FlushRunnable(BatchFlusher owner, FlushCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (AnalyticsConfig.isFlushAllowed()) {
            final CountDownLatch latch = new CountDownLatch(1);
            AnalyticsLog.debug("Starting flush operation ..");

            owner.flushBatches(new FlushResultListener(this, latch));

            try {
                // Blocking keeps later posted flushes queued behind this one; the await result is
                // ignored, so a timeout simply lets the thread move on.
                latch.await(300, TimeUnit.SECONDS);
            } catch (InterruptedException ie) {
                AnalyticsLog.warn("Failed to wait for flush to finish. " + Log.getStackTraceString(ie));
            }
        } else {
            if (AnalyticsLog.isDebugEnabled()) AnalyticsLog.debug("Based on roaming and offline settings, no flush occured");
        }
    }

}
