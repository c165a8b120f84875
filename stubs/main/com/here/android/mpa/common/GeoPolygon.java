// Stand-in for the HERE map SDK (com.here.android.mpa.common.GeoPolygon): a closed list of points.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

public class GeoPolygon {
    private final List<GeoCoordinate> points;

    public GeoPolygon(List<GeoCoordinate> points) {
        this.points = new ArrayList<GeoCoordinate>(points);
    }
}
