package app.analytics.async;

import app.analytics.sdk.AnalyticsLog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A thread that owns a Looper and exposes a Handler for posting work to it.
 */
public class LooperThread extends Thread implements Startable {
    private Handler handler;

    private void awaitHandler() {
        // Checks and waits under the same lock as run(), so its notify cannot fall between the two;
        // loops rather than waiting once, to cope with spurious wakeups.
        synchronized (this) {
            while (handler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Interruption is logged and waiting continues; the handler is still awaited.
                    AnalyticsLog.warn("Failed while waiting for singleton thread ready. " + Log.getStackTraceString(e));
                }
            }
        }
    }

    public Handler getHandler() {
        awaitHandler();
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized(this) {
            // Created on this thread so the handler is bound to this thread's looper.
            handler = new Handler();
            notifyAll();
        }

        // Blocks processing posted messages until the looper is quit.
        Looper.loop();
    }
}
