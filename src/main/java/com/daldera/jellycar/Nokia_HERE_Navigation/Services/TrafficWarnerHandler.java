/*
 * Handles traffic warnings by reading the distance in meters of the first traffic info entry in
 * each notification.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.here.android.mpa.guidance.TrafficNotification;
import com.here.android.mpa.guidance.TrafficWarner;

/**
 * Stellt Informationen zum Traffic Ereignis bereit
 */
class TrafficWarnerHandler extends TrafficWarner.Listener {

    final NokiaHereNavigationService parent;

    TrafficWarnerHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onTraffic(TrafficNotification notification) {
        // get(0) requires at least one entry, and an empty info list throws
        // IndexOutOfBoundsException.
        notification.getInfoList().get(0).getDistanceInMeters();
    }

}
