package app.flush;

import app.analytics.async.Startable;

/**
 * Flushable interface.
 */
public interface Flushable extends Startable {

    /**
     * Submit job to flush
     * @param callback to get called when any flush job is done.
     */
    void flush(final FlushCallback callback);
}
