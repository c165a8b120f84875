// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.TrafficNotificationInfo): one traffic event and its distance.
package com.here.android.mpa.guidance;

public class TrafficNotificationInfo {
    private final long distanceInMeters;

    TrafficNotificationInfo(long distanceInMeters) {
        this.distanceInMeters = distanceInMeters;
    }

    public long getDistanceInMeters() {
        return distanceInMeters;
    }
}
