package app.flush;

import app.analytics.sdk.store.EventStore;

import android.content.Context;

import app.analytics.async.LooperThread;
import app.analytics.net.SettingsFetcher;

/**
 * LooperThread implementation of Flushable.
 */
public class BatchFlusher extends LooperThread implements Flushable {

    /* package */ SettingsFetcher uploader;
    /* package */ PayloadBuilder payloadBuilder;
    /* package */ EventStore queue;
    /**
     * Kept for callers of this flusher; the flush path shown here never reads it.
     */
    private Context context;

    public BatchFlusher(EventStore queue, PayloadBuilder payloadBuilder, SettingsFetcher uploader, Context context) {
        this.uploader = uploader;
        this.payloadBuilder = payloadBuilder;
        this.queue = queue;
        this.context = context;
    }

    /**
     * Direct method to flush.
     * @param callback result callback
     */
    /* package */ final void flushBatches(FlushCallback callback) {
        // Completion is reported through the listener chain, not by return, so this call only
        // starts the load.
        queue.loadBatch(new BatchLoadListener(this, callback));
    }

    /**
     * Flushable implementation.
     * @param callback result callback
     */
    @Override
    public void flush(FlushCallback callback) {
        // Runs the flush on this looper's thread, so callers never block; jobs posted here run one
        // after another.
        getHandler().post(new FlushRunnable(this, callback));
    }
}
