/*
 * Receives safety spot notifications from the navigation manager and passes each one to the base
 * listener without further handling.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.SafetySpotNotification;

/**
 * Listener für Safety Spot Benachrichtigungen
 */
class SafetySpotHandler extends NavigationManager.SafetySpotListener {

    final NokiaHereNavigationService parent;

    SafetySpotHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onSafetySpot(SafetySpotNotification notification) {
        super.onSafetySpot(notification);
    }
}
