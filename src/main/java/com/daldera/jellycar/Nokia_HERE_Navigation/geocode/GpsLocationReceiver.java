/*
 * Receives location broadcasts for a result fragment, stores the location on it and starts the
 * search that matches its request mode around that point. Each matching broadcast that carries a
 * location runs a new search.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.here.android.mpa.common.GeoCoordinate;

class GpsLocationReceiver extends BroadcastReceiver {
    final PoiResultFragment owner;

    GpsLocationReceiver(PoiResultFragment poiResultFragment) {
        owner = poiResultFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"
                .equals(intent.getAction())) {
            if (intent.hasExtra("LOCATION_METADATA")) {
                Location currentLocation = intent.getParcelableExtra("LOCATION_METADATA");
                if (currentLocation != null) {
                    // Stored before searching so that a later tap on a result can use it as the
                    // route start.
                    owner.currentLocation = currentLocation;



                    // Mode 0 runs a text search and mode 2 a category search; any other mode only
                    // stores the location.
                    if (owner.requestMode == 0) {
                        // Text search around the current location
                        owner.searchText(
                                owner.searchTerm,
                                new GeoCoordinate(owner.currentLocation
                                        .getLatitude(), owner.currentLocation
                                        .getLongitude()));
                    }
                    else if (owner.requestMode == 2) {
                        owner.searchCategories(new GeoCoordinate(owner.currentLocation
                                .getLatitude(), owner.currentLocation
                                .getLongitude()));

                    }
                }
            }
        }
    }
}
