/*
 * Reacts to the navigation manager's lifecycle events. When navigation ends it speaks an arrival
 * message, has the service send its sign notification and then stops navigation through the
 * service. When the route is updated it draws the new route geometry on the map. Map update mode,
 * navigation mode and running state changes go only to the base listener.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.daldera.jellycar.R;
import com.daldera.jellycar.speech.SpeechOutput;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.MapOverlayType;

/**
 * Behandelt Ereignisse bei Ende, Route Update, Map Update
 */
class NavigationEventHandler extends NavigationManager.NavigationManagerEventListener {

    final NokiaHereNavigationService parent;

    NavigationEventHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onEnded(NavigationManager.NavigationMode navigationMode) {
        super.onEnded(navigationMode);
        // The spoken text is fixed, so every end of navigation is announced as arrival, whatever
        // navigation mode is passed in.
        SpeechOutput.speak("Zielort erreicht");
        parent.sendSignNotification();
        // Navigation is stopped after the announcement and the sign notification, so both of them
        // are issued while the service is still in its navigating state.
        parent.stopNavigation();
    }

    @Override
    public void onMapUpdateModeChanged(NavigationManager.MapUpdateMode mapUpdateMode) {
        super.onMapUpdateModeChanged(mapUpdateMode);
    }

    @Override
    public void onNavigationModeChanged() {
        super.onNavigationModeChanged();
    }

    @Override
    public void onRouteUpdated(com.here.android.mpa.routing.Route route) {
        super.onRouteUpdated(route);
        // Each updated route is turned into an area overlay polyline with the R.color.neon_blue
        // colour and a width argument of 10, and then handed to the service to show on the map.
        parent.showMapObject(parent.createPolyline(route.getRouteGeometry(),
                MapOverlayType.AREA_OVERLAY, true, parent.getResources().getColor(R.color.neon_blue), 10));
    }

    @Override
    public void onRunningStateChanged() {
        super.onRunningStateChanged();
    }
}
