/*
 * Finishes map setup once the HERE engine reports that initialisation is complete. On success it
 * takes the map from the service's shared static map fragment, applies the service's map scheme,
 * centres the map without animation and sets a middle zoom level. On failure it only logs an
 * error.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.util.Log;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;

/**
 * Initialisiert das Map Fragment
 */
class MapInitCallback implements OnEngineInitListener {

    final NokiaHereNavigationService parent;

    MapInitCallback(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onEngineInitializationCompleted(final OnEngineInitListener.Error errorCode) {
        if (errorCode == OnEngineInitListener.Error.NONE) {
            // The map must be assigned to the service before the calls below, because each of them
            // goes through parent.map.
            parent.map = NokiaHereNavigationService.mapFragment.getMap();
            parent.applyMapScheme();
            parent.map.setCenter(new GeoCoordinate(48.20707, 11.3334755, 0.0),
                    Map.Animation.NONE);
            // The zoom is the midpoint of the map's range, so a range of 0 to 20 gives (20 + 0) /
            // 2.0 = 10.0.
            parent.map.setZoomLevel((parent.map.getMaxZoomLevel() + parent.map
                    .getMinZoomLevel()) / 2.0);
            // This static flag is set only on the success branch, so a failed engine
            // initialisation leaves it unchanged.
            NokiaHereNavigationService.routeActive = true;
        } else {
            Log.e("NokiaHereMainFragment: ",
                    "onCreate: mapFrament.init() error: Cannot initialize Map Fragment");
        }
    }
}
