// Stand-in for the HERE map SDK (com.here.android.mpa.routing.Route): a route computed from its waypoints.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.PlaceTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Route {
    public enum TrafficPenaltyMode { DISABLED, AVOID_LONG_TERM_CLOSURES, OPTIMAL }

    private final List<GeoCoordinate> geometry = new ArrayList<GeoCoordinate>();
    private final List<Maneuver> maneuvers = new ArrayList<Maneuver>();
    private final GeoBoundingBox boundingBox;
    private double length;

    /**
     * Roads run along meridians and parallels: each leg goes north or south to the next waypoint's
     * latitude, then east or west to it, in points at most 50 m apart. A maneuver marks each bend,
     * its icon from the change of heading and its road name from the nearest place within 1 km.
     */
    Route(List<GeoCoordinate> waypoints) {
        List<GeoCoordinate> corners = new ArrayList<GeoCoordinate>();
        for (int i = 0; i < waypoints.size(); i++) {
            GeoCoordinate w = waypoints.get(i);
            if (i > 0) {
                add(corners, new GeoCoordinate(w.getLatitude(), waypoints.get(i - 1).getLongitude()));
            }
            add(corners, w);
        }
        double[] at = new double[corners.size()];
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        geometry.add(corners.get(0));
        for (int i = 1; i < corners.size(); i++) {
            GeoCoordinate a = corners.get(i - 1), b = corners.get(i);
            int steps = (int) Math.ceil(a.distanceTo(b) / 50);
            for (int s = 1; s <= steps; s++) {
                GeoCoordinate p = s == steps ? b : new GeoCoordinate(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * s / steps,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * s / steps);
                length += geometry.get(geometry.size() - 1).distanceTo(p);
                geometry.add(p);
            }
            at[i] = length;
        }
        for (GeoCoordinate p : geometry) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLon = Math.min(minLon, p.getLongitude());
            maxLon = Math.max(maxLon, p.getLongitude());
        }
        boundingBox = new GeoBoundingBox(new GeoCoordinate(maxLat, minLon), new GeoCoordinate(minLat, maxLon));
        int last = corners.size() - 1;
        maneuvers.add(new Maneuver(Maneuver.Icon.HEAD_TO, roadName(corners.get(Math.min(1, last))), 0));
        for (int i = 1; i < last; i++) {
            double turn = bearing(corners.get(i), corners.get(i + 1)) - bearing(corners.get(i - 1), corners.get(i));
            turn = ((turn % 360) + 540) % 360 - 180;
            maneuvers.add(new Maneuver(Maneuver.Icon.forTurn(turn), roadName(corners.get(i + 1)), at[i]));
        }
        maneuvers.add(new Maneuver(Maneuver.Icon.END, roadName(corners.get(last)), length));
    }

    private static void add(List<GeoCoordinate> points, GeoCoordinate p) {
        if (points.isEmpty() || points.get(points.size() - 1).distanceTo(p) >= 1) {
            points.add(p);
        }
    }

    private static double bearing(GeoCoordinate a, GeoCoordinate b) {
        double f1 = Math.toRadians(a.getLatitude()), f2 = Math.toRadians(b.getLatitude());
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        return Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
    }

    private static String roadName(GeoCoordinate p) {
        Address a = PlaceTable.nearestAddress(p, 1000);
        return a == null || a.getStreet() == null ? "" : a.getStreet();
    }

    public List<GeoCoordinate> getRouteGeometry() {
        return new ArrayList<GeoCoordinate>(geometry);
    }

    public GeoBoundingBox getBoundingBox() {
        return boundingBox;
    }

    /** Metres, the sum of the haversine distances between the geometry points. */
    public int getLength() {
        return (int) Math.round(length);
    }

    public List<Maneuver> getManeuvers() {
        return Collections.unmodifiableList(maneuvers);
    }
}
