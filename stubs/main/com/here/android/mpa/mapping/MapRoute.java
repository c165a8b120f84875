// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.MapRoute): a route drawn on the map.
package com.here.android.mpa.mapping;

import android.graphics.Color;

import com.here.android.mpa.routing.Route;

public class MapRoute extends MapObject {
    private final Route route;
    int color = Color.BLUE;
    boolean trafficEnabled;

    public MapRoute(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }

    public MapRoute setColor(int color) {
        this.color = color;
        return this;
    }

    public MapRoute setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        return this;
    }
}
