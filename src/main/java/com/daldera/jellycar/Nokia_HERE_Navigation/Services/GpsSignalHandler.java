/*
 * Receives the navigation manager's GPS signal lost and restored callbacks and forwards each one
 * to the base listener without further handling.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.here.android.mpa.guidance.NavigationManager;

/**
 * Handler für GPS- Signal Verlust und Restore Handling
 */
class GpsSignalHandler extends NavigationManager.GpsSignalListener {

    final NokiaHereNavigationService parent;

    GpsSignalHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onGpsLost() {
        super.onGpsLost();
    }

    @Override
    public void onGpsRestored() {
        super.onGpsRestored();
    }
}
