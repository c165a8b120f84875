package app.analytics.sdk.store;

/**
 * Receives the number of rows removed, or -1 when the store failed.
 */
public interface RemoveCallback {
    void onRemoved(int removed);
}
