// Stand-in for the HERE map SDK's thread helper (com.nokia.maps.ThreadUtils): runs work on the main looper.
package com.nokia.maps;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static boolean post(Runnable runnable) {
        return new Handler(Looper.getMainLooper()).post(runnable);
    }
}
