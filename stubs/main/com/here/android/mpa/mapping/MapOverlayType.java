// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.MapOverlayType): the layer a map object is drawn in.
package com.here.android.mpa.mapping;

public enum MapOverlayType { AREA_OVERLAY, ROAD_OVERLAY }
