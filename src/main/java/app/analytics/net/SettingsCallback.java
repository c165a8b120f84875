/*
 * Receives whether an asynchronous event send ended in success.
 */
package app.analytics.net;

public interface SettingsCallback {
    void onComplete(boolean success);
}
