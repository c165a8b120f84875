// Stand-in for the HERE map SDK (com.here.android.mpa.common.GeoPolyline): an open list of points.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoPolyline {
    private final List<GeoCoordinate> points;

    public GeoPolyline(List<GeoCoordinate> points) {
        this.points = new ArrayList<GeoCoordinate>(points);
    }

    public List<GeoCoordinate> getAllPoints() {
        return new ArrayList<GeoCoordinate>(points);
    }
}
