// Stand-in for the HERE map SDK (com.here.android.mpa.routing.RoutePlan): waypoints and options of a route request.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class RoutePlan {
    final List<GeoCoordinate> waypoints = new ArrayList<GeoCoordinate>();
    private RouteOptions routeOptions = new RouteOptions();

    public RoutePlan addWaypoint(GeoCoordinate waypoint) {
        waypoints.add(waypoint);
        return this;
    }

    public RoutePlan setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
        return this;
    }

    boolean isValid() {
        if (waypoints.size() < 2 || routeOptions == null) {
            return false;
        }
        for (GeoCoordinate w : waypoints) {
            if (w == null || !w.isValid()) {
                return false;
            }
        }
        return true;
    }
}
