/*
 * Receives traffic rerouting callbacks from the navigation manager, covering begin, failure, state
 * changes and a finished reroute. Each one is passed only to the base listener, so no route is
 * drawn or applied here.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.TrafficNotification;
import com.here.android.mpa.routing.Route;

/**
* Handler zum neuberechnen von Routen wegen Traffic
*/
class TrafficRerouteHandler extends NavigationManager.TrafficRerouteListener {

    final NokiaHereNavigationService parent;

    TrafficRerouteHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onTrafficRerouteBegin(TrafficNotification notification) {
        super.onTrafficRerouteBegin(notification);
    }

    @Override
    public void onTrafficRerouteFailed(TrafficNotification notification) {
        super.onTrafficRerouteFailed(notification);
    }

    /**
     * The state type is nested in TrafficRerouteListener and reports the traffic-enabled routing
     * state.
     */
    @Override
    public void onTrafficRerouteState(
            NavigationManager.TrafficRerouteListener.TrafficEnabledRoutingState state) {
        super.onTrafficRerouteState(state);
    }

    /**
     * Unlike RerouteHandler, this callback does not set or start the new route on the navigation
     * manager.
     */
    @Override
    public void onTrafficRerouted(Route route) {
        super.onTrafficRerouted(route);
    }
}
