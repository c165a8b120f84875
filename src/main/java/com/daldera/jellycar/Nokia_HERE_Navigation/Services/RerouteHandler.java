/*
 * Handles the end of a reroute by drawing the new route geometry on the map and then restarting
 * guidance on that route through the service's navigation manager. The begin and failed callbacks
 * are only forwarded to the base listener.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.daldera.jellycar.R;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.mapping.MapOverlayType;
import com.here.android.mpa.routing.Route;

/**
 * Handler zum Neuberechnen von Routen
 */
class RerouteHandler extends NavigationManager.RerouteListener {

    final NokiaHereNavigationService parent;

    RerouteHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onRerouteBegin() {
        super.onRerouteBegin();
    }

    @Override
    public void onRerouteEnd(Route route) {
        super.onRerouteEnd(route);
        // Without a navigation manager the rerouted route is neither drawn nor applied, so the
        // call does nothing after the base listener.
        if (parent.navigationManager != null) {
            parent.showMapObject(parent
                    .createPolyline(route.getRouteGeometry(),
                            MapOverlayType.AREA_OVERLAY, true, parent.getResources().getColor(R.color.neon_blue), 10));
            // The route is set on the manager first and then passed to startNavigation, so both
            // steps use the same rerouted route.
            parent.navigationManager.setRoute(route);
            parent.navigationManager.startNavigation(route);
        }
    }

    @Override
    public void onRerouteFailed() {
        super.onRerouteFailed();
    }
}
