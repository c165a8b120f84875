// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.Map): map state (centre, zoom, scheme, layers, objects) drawn by MapFragment's view.
package com.here.android.mpa.mapping;

import android.view.View;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class Map {
    public enum Animation { NONE, BOW }

    public enum Layer { BACKGROUND, AREAS, LABELS, LINES, STREET_LEVEL_COVERAGE, TERRAIN, TRAFFIC, TRUCK_ATTRIBUTES, STREET_LABELS }

    GeoCoordinate center = new GeoCoordinate(0, 0);
    double zoomLevel = 10;
    float tilt;
    String mapScheme = "carnav.traffic.day";
    String language = "eng";
    EnumSet<Layer> layers = EnumSet.allOf(Layer.class);
    boolean safetySpots, extrudedBuildings, landmarks, fadingAnimations, streetLevelCoverage, trafficInfo, cartoMarkers;
    final List<MapObject> objects = new CopyOnWriteArrayList<MapObject>();
    private final PositionIndicator positionIndicator = new PositionIndicator(this);
    View view;

    void changed() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    public PositionIndicator getPositionIndicator() {
        return positionIndicator;
    }

    public Map setTilt(float tilt, Animation animation) {
        this.tilt = Math.max(0, Math.min(60, tilt));
        changed();
        return this;
    }

    public boolean setUseSystemLanguage() {
        language = Locale.getDefault().getISO3Language();
        changed();
        return true;
    }

    public Map setSafetySpotsVisible(boolean visible) { safetySpots = visible; changed(); return this; }
    public Map setExtrudedBuildingsVisible(boolean visible) { extrudedBuildings = visible; changed(); return this; }
    public Map setLandmarksVisible(boolean visible) { landmarks = visible; changed(); return this; }
    public Map setFadingAnimations(boolean enabled) { fadingAnimations = enabled; return this; }
    public Map setStreetLevelCoverageVisible(boolean visible) { streetLevelCoverage = visible; changed(); return this; }
    public Map setTrafficInfoVisible(boolean visible) { trafficInfo = visible; changed(); return this; }
    public Map setCartoMarkersVisible(boolean visible) { cartoMarkers = visible; changed(); return this; }

    public Map setDisplayLayers(EnumSet<Layer> layers) {
        this.layers = EnumSet.copyOf(layers);
        changed();
        return this;
    }

    public double getMaxZoomLevel() {
        return 20;
    }

    public double getMinZoomLevel() {
        return 0;
    }

    public Map setZoomLevel(double level) {
        zoomLevel = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), level));
        changed();
        return this;
    }

    public Map setMapScheme(String scheme) {
        if (scheme != null) {
            mapScheme = scheme;
            changed();
        }
        return this;
    }

    public Map setCenter(GeoCoordinate center, Animation animation) {
        this.center = new GeoCoordinate(center);
        changed();
        return this;
    }

    /** Centres the box and takes the largest zoom at which it fits the view (512 px when there is none). */
    public Map zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        double w = view != null && view.getWidth() > 0 ? view.getWidth() : 512;
        double h = view != null && view.getHeight() > 0 ? view.getHeight() : 512;
        double dx = Math.abs(MapFragment.mercatorX(box.getBottomRight()) - MapFragment.mercatorX(box.getTopLeft()));
        double dy = Math.abs(MapFragment.mercatorY(box.getBottomRight()) - MapFragment.mercatorY(box.getTopLeft()));
        double fit = Math.min(dx == 0 ? Double.MAX_VALUE : w / (256 * dx), dy == 0 ? Double.MAX_VALUE : h / (256 * dy));
        center = box.getCenter();
        return setZoomLevel(fit == Double.MAX_VALUE ? getMaxZoomLevel() : Math.log(fit) / Math.log(2));
    }

    public boolean addMapObject(MapObject object) {
        boolean added = object != null && !objects.contains(object) && objects.add(object);
        changed();
        return added;
    }

    public boolean removeMapObject(MapObject object) {
        boolean removed = objects.remove(object);
        changed();
        return removed;
    }
}
