/*
 * Throttles navigation manager position updates into periodic distance broadcasts sent as
 * NAV_MANAGER_NF local intents. Each update increments the service's shared progress counter. Once
 * the counter exceeds 20 it is reset, and the next maneuver distance and destination distance are
 * broadcast.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;

/**
 * Um über aktuelle Position Infos zu bekommen
 * z.B. Info über den Zielort
 */
class PositionHandler extends NavigationManager.PositionListener {

    final NokiaHereNavigationService parent;

    PositionHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onPositionUpdated(final GeoPosition loc) {
        super.onPositionUpdated(loc);
        parent.progress++;
        // Counting up from 0, the 21st update is the first one above 20, so this listener alone
        // sends a broadcast on every 21st update. It shares the counter with
        // PositionChangedHandler, which resets it after 2.
        if (parent.progress > 20) {
            parent.progress = 0;
            Intent intent = new Intent("NAV_MANAGER_NF");
            intent.putExtra("NEXT_MAN_DIST", parent.navigationManager.getNextManeuverDistance());
            intent.putExtra("DIST_TO_END", parent.navigationManager.getDestinationDistance());
            LocalBroadcastManager.getInstance(parent.getApplicationContext()).sendBroadcast(intent);
        }
    }
}
