/*
 * Exposes start(); LooperThread satisfies it through Thread.start.
 */
package app.analytics.async;

public interface Startable {
    void start();
}
