// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.MapObject): something drawn on the map.
package com.here.android.mpa.mapping;

public abstract class MapObject {
    MapOverlayType overlayType = MapOverlayType.AREA_OVERLAY;
    boolean visible = true;

    public MapObject setOverlayType(MapOverlayType overlayType) {
        this.overlayType = overlayType;
        return this;
    }

    public MapObject setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
