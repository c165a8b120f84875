// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.PositionIndicator): the current-position marker.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.Image;

public class PositionIndicator {
    private final Map map;
    Image marker;
    boolean accuracyVisible;
    boolean visible;

    PositionIndicator(Map map) {
        this.map = map;
    }

    public PositionIndicator setMarker(Image marker) {
        this.marker = marker;
        map.changed();
        return this;
    }

    public PositionIndicator setAccuracyIndicatorVisible(boolean visible) {
        accuracyVisible = visible;
        map.changed();
        return this;
    }

    public PositionIndicator setVisible(boolean visible) {
        this.visible = visible;
        map.changed();
        return this;
    }
}
