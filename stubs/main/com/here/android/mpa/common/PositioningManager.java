// Stand-in for the HERE map SDK (com.here.android.mpa.common.PositioningManager): hands position fixes to its listeners.
package com.here.android.mpa.common;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PositioningManager {
    public enum LocationMethod { GPS, NETWORK }

    public enum LocationStatus { AVAILABLE, OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE }

    public interface OnPositionChangedListener {
        void onPositionUpdated(LocationMethod method, GeoPosition position, boolean isMapMatched);

        void onPositionFixChanged(LocationMethod method, LocationStatus status);
    }

    private static final PositioningManager instance = new PositioningManager();
    private final List<WeakReference<OnPositionChangedListener>> listeners = new CopyOnWriteArrayList<WeakReference<OnPositionChangedListener>>();
    private GeoPosition position;

    public static PositioningManager getInstance() {
        return instance;
    }

    public boolean addListener(WeakReference<OnPositionChangedListener> listener) {
        for (WeakReference<OnPositionChangedListener> known : listeners) {
            if (known.get() == listener.get()) {
                return false;
            }
        }
        return listeners.add(listener);
    }

    /** Hook for a run or test (and the guidance simulation): a new fix, reported to the listeners on the main looper. */
    public static void inject(final GeoPosition fix, final boolean mapMatched) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                boolean first = instance.position == null;
                instance.position = fix;
                for (WeakReference<OnPositionChangedListener> ref : instance.listeners) {
                    OnPositionChangedListener l = ref.get();
                    if (l != null) {
                        if (first) {
                            l.onPositionFixChanged(LocationMethod.GPS, LocationStatus.AVAILABLE);
                        }
                        l.onPositionUpdated(LocationMethod.GPS, fix, mapMatched);
                    }
                }
            }
        });
    }
}
