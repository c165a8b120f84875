package app.analytics.sdk.store;

import app.analytics.sdk.model.Event;

import java.util.List;

/**
 * Receives a loaded batch: the ids of its first and last rows (-1 when empty) and its events.
 */
public interface BatchCallback {
    void onBatchLoaded(long startId, long endId, List<Event> events);
}
