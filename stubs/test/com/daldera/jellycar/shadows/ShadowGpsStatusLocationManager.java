// Stand-in for the platform's GpsStatus service (addGpsStatusListener, getGpsStatus) that LocationManager still gives a targetSdk-22 app and Robolectric's shadow refuses.
package com.daldera.jellycar.shadows;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * As on the platform, each GpsStatus listener rides on a GnssStatus callback (fed by the parent's
 * simulateGnssStatus*), and the last satellite status and time to first fix are kept process-wide.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {
    private static GnssStatus lastStatus;
    private static int timeToFirstFix;
    private final Map<GpsStatus.Listener, GnssStatus.Callback> transports = new HashMap<>();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (transports.containsKey(listener)) return true;
        GnssStatus.Callback transport = new GnssStatus.Callback() {
            @Override public void onStarted() { listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED); }
            @Override public void onStopped() { listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED); }
            @Override public void onFirstFix(int ttffMillis) {
                timeToFirstFix = ttffMillis;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
            }
            @Override public void onSatelliteStatusChanged(GnssStatus status) {
                lastStatus = status;
                listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
            }
        };
        transports.put(listener, transport);
        return registerGnssStatusCallback(transport, new Handler());
    }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        GnssStatus.Callback transport = transports.remove(listener);
        if (transport != null) unregisterGnssStatusCallback(transport);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        GnssStatus gnss = lastStatus != null ? lastStatus : new GnssStatus.Builder().build();
        if (status == null) return GpsStatus.create(gnss, timeToFirstFix);
        ReflectionHelpers.callInstanceMethod(status, "setStatus",
                ClassParameter.from(GnssStatus.class, gnss), ClassParameter.from(int.class, timeToFirstFix));
        return status;
    }

    @Resetter
    public static synchronized void reset() {
        ShadowLocationManager.reset();
        lastStatus = null;
        timeToFirstFix = 0;
    }
}
