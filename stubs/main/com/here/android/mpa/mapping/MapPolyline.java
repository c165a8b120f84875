// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.MapPolyline): a line drawn on the map.
package com.here.android.mpa.mapping;

import android.graphics.Color;

import com.here.android.mpa.common.GeoPolyline;

public class MapPolyline extends MapObject {
    final GeoPolyline polyline;
    int lineColor = Color.BLUE;
    int lineWidth = 4;

    public MapPolyline(GeoPolyline polyline) {
        this.polyline = polyline;
    }

    public MapPolyline setLineColor(int color) {
        lineColor = color;
        return this;
    }

    public MapPolyline setLineWidth(int width) {
        lineWidth = width;
        return this;
    }
}
