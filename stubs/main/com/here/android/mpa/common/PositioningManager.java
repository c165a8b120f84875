// Stand-in for the HERE map SDK (com.here.android.mpa.common.PositioningManager): once started, hands the device's GPS fixes (and the guidance simulation's positions) to its listeners.
package com.here.android.mpa.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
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
    /** The map engine's context, given when MapFragment.init starts the engine. */
    public static Context engineContext;
    private final LocationListener gps = new LocationListener() {
        public void onLocationChanged(Location location) {
            inject(new GeoPosition(new GeoCoordinate(location.getLatitude(), location.getLongitude())), false);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public static PositioningManager getInstance() {
        return instance;
    }

    /** Listens to the device's GPS provider; false before the map engine is started. */
    public boolean start(LocationMethod method) {
        if (engineContext == null) {
            return false;
        }
        ((LocationManager) engineContext.getSystemService(Context.LOCATION_SERVICE))
                .requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gps, Looper.getMainLooper());
        return true;
    }

    /** Stops listening to the device's GPS provider. */
    public void stop() {
        if (engineContext != null) {
            ((LocationManager) engineContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
        }
    }

    public boolean addListener(WeakReference<OnPositionChangedListener> listener) {
        for (WeakReference<OnPositionChangedListener> known : listeners) {
            if (known.get() == listener.get()) {
                return false;
            }
        }
        return listeners.add(listener);
    }

    /** A new fix (from the device or the guidance simulation), reported to the listeners on the main looper. */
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
