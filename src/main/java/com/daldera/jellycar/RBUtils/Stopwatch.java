package com.daldera.jellycar.RBUtils;

import android.util.Log;

/**
 * Utility class that is used to log how long encryption operations are taking.
 */
public class Stopwatch {
    private long startTime;

    /**
     * Timing starts here and is never reset; it uses wall-clock time, so clock changes skew the
     * result.
     */
    public Stopwatch() {
        startTime = System.currentTimeMillis();
    }

    public long elapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    public void logElapsed(String label) {
        Log.d("Secrets", label + elapsedMillis());
    }
}
