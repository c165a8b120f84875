package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MapUtils {

    /**
     * Maps latitude to 0 at the top of the Mercator square and 1 at the bottom; the equator gives
     * 0.5.
     */
    private static double toNormalizedY(double lat){
        final double MP_PI = 3.141592653589793;
        final double PIx2 = (2*MP_PI);
        return (MP_PI - mercatorLatitude(lat))/PIx2;
    }

    /**
     * Longitude -180 maps to 0, 0 maps to 0.5 and 180 maps to 1; values outside the range are
     * clamped.
     */
    private static double toNormalizedX(double lng){
        final double lngMin = -180.0;
        final double lngMax = 180.0;
        final double lngDiff = lngMax - lngMin;

        if (lng > lngMax){
            return 1.0;
        }
        else if (lng < lngMin){
            return 0;
        }
        else{
            return (lng - lngMin)/lngDiff;
        }
    }
    private static double mercatorLatitude(double lat)
    {
        // The Web Mercator latitude limit, where the projected value reaches plus or minus pi and
        // the map becomes square.
        final double latMax = 85.05112878;

        final double MP_PI = 3.141592653589793;

        double ret_lat;

        if (lat >= latMax)
            ret_lat = MP_PI;
        else
        if (lat <= -latMax)
            ret_lat = -MP_PI;
        else
        {
            double x = Math.sin(MP_PI * lat / 180.0);
            // Equals atanh(sin(lat)), the Mercator y in radians.
            ret_lat = Math.log((1.0 + x) / (1.0 - x)) / 2.0;
        }

        return ret_lat;
    }

    /**
     * Inverse of toNormalizedY: 0.5 gives latitude 0, and values outside 0 to 1 clamp to the pole
     * limits, with 0 at the north.
     */
    public static double calculateLatForNormalizedCoord(float normalizedCoord){
        final double lat_min = -85.05112878;
        final double lat_max =  85.05112878;

        final double MP_PI = 3.141592653589793;
        final double PIx2 = (2 * MP_PI);

        if (normalizedCoord > 1.0){
            return lat_min;
        }
        else if (normalizedCoord < 0){
            return lat_max;
        }
        else
            {
            return 180.0 * Math.atan(Math.sinh(-PIx2* (normalizedCoord - 0.5))) / MP_PI;
        }
    }

    /**
     * Inverse of toNormalizedX: 0.25 gives -180 + 0.25 * 360 = -90.
     */
    public static double calculateLonForNormalizedCoord(float normalizedCoord){
        final double lon_min = -180.0;
        final double lon_max = 180.0;
        final double lon_diff = lon_max - lon_min;

        if (normalizedCoord > 1.0){
            return lon_max;
        }
        else if (normalizedCoord < 0){
            return lon_min;
        }
        else {
            return lon_min + normalizedCoord * lon_diff;
        }
    }

    /**
     *
     * computes bounding box given a list of polygons
     *
     * @return double [] containing [max Lat, min Lat, min Lon, max Lon]
     */
    public static double [] computeBounds(List<List<GeoCoordinate>> in_geom) {

        // The bounds start inverted, so with no coordinates the returned values stay at plus or
        // minus Double.MAX_VALUE.
        double maxLat = -Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE;

        Iterator<List<GeoCoordinate>> it = in_geom.iterator();
        while (it.hasNext()) {
            List<GeoCoordinate> poly = it.next();
            Iterator<GeoCoordinate> polyIt = poly.iterator();
            while (polyIt.hasNext()) {
                GeoCoordinate coord = polyIt.next();
                if (coord.getLatitude() >= maxLat) {
                    maxLat = coord.getLatitude();
                }
                if (coord.getLatitude() <= minLat) {
                    minLat = coord.getLatitude();
                }
                if (coord.getLongitude() >= maxLon) {
                    maxLon = coord.getLongitude();
                }
                if (coord.getLongitude() <= minLon) {
                    minLon = coord.getLongitude();
                }
            }
        }
        return new double [] {maxLat, minLat, minLon, maxLon};
    }

    /**
     * Finds centroid for a polygon by triangularizing polygon
     *
     */
    public static GeoCoordinate computeCentroid(List<GeoCoordinate> in_Poly) {
        Point2D.Double computedCentroid = computeCentroid(wgs84CoordinatesToPointArray(in_Poly));
        return new GeoCoordinate(computedCentroid.y, computedCentroid.x);
   }

    /**
     * Finds centroid for a polygon by triangularizing polygon.
     *
     * Does not make sense with collinear points.
     * Is not correct with self-intersecting polygons.
     */
    // TODO: Does not make sense with collinear points
    // TODO: Is not correct with self-intersecting polygons.
    public static Point2D.Double computeCentroid(Point2D.Double[] in_Poly){
        // Uses the shoelace centroid formula with x as longitude and y as latitude; a closing
        // point equal to the first is skipped so that edge is not counted twice.
        Point2D.Double sum = new Point2D.Double(0,0);
        int n = 0;
        if (in_Poly.length < 1)
            return null;

        if (in_Poly[0].equals(in_Poly[in_Poly.length - 1]))
            n = in_Poly.length - 1;
        else
            n = in_Poly.length;
        double area = signedPolygonArea(in_Poly);

        int i = 0, j = 0;
        for (i = 0; i < n; i++) {
            j = (i + 1) % n;
            double factor  = (in_Poly[i].x * in_Poly[j].y - in_Poly[j].x * in_Poly[i].y);
            sum.x += (in_Poly[i].x + in_Poly[j].x)*factor;
            sum.y += (in_Poly[i].y + in_Poly[j].y)*factor;
        };

        // A polygon with zero area makes this factor infinite and the centroid non-finite.
        double fact_6area = 1.0/(6*area);
        return new Point2D.Double(sum.x*fact_6area, sum.y*fact_6area);
    }
    /**
     * Finds centroid for a polygon by triangularizing polygon.
     *
     * NOTE: Does not work well with self-intersecting polygons
     */
    public static GeoCoordinate computeCentroid2(List<GeoCoordinate> in_coords){
        int n = in_coords.size();

        if (n < 1) {
            throw new IllegalArgumentException("Geometry must have at least one point to compute centroid.");
        }

        if (n == 1) {
            GeoCoordinate dummyPoint = in_coords.get(0);
            return new GeoCoordinate(dummyPoint.getLatitude(), dummyPoint.getLongitude());
        } else {

            long factor = 0;
            double area = 0.0;
            double cx = 0.0;
            double cy = 0.0;

            GeoCoordinate p1 = in_coords.get(0);
            GeoCoordinate p2 = null;

            // The loop wraps from the last point back to the first, so the input should not repeat
            // the first point at the end.
            for (int i = 0; i < n; i++) {
                p2 = in_coords.get((i + 1) % n); // j is i+1 with wrap

                // Scales degrees by 1e7 into longs; for example 13.4 degrees becomes 134000000.
                long x1 = (long)(p1.getLongitude()*1E7);
                long y1 = (long)(p1.getLatitude()*1E7);
                long x2 = (long)(p2.getLongitude()*1E7);
                long y2 = (long)(p2.getLatitude()*1E7);

                factor = x1 * y2 - x2 * y1;

                cx += (double) (x1 + x2) * (double) factor;
                cy += (double) (x1 * y2 - y1 * x2) * (double) (y1 + y2);
                area += (double) (x1 * y2 - y1 * x2);

                p1 = p2;
            }

            // The area variable holds twice the signed area, so dividing it by 2 here gives 6
            // times the real area.
            double areaFactor = 1.0 / (area * 6 / 2);
            cx *= areaFactor;
            cy *= areaFactor;

            return new GeoCoordinate(cy/1e7 , cx/1e7);
        }
    }

    /**
     * Returns the centre of the bounding box of all polygons, not an area-weighted centroid.
     */
    public static GeoCoordinate computeCentroidFromGeomList(List<List<GeoCoordinate>> in_polys) {
        // Computes the centroid of the bounding box of all polygons
        double [] boxCoords = computeBounds(in_polys);

        ArrayList<GeoCoordinate> bbox = new ArrayList<GeoCoordinate>();
        bbox.add(new GeoCoordinate(boxCoords[0], boxCoords[2])); //top left
        bbox.add(new GeoCoordinate(boxCoords[1], boxCoords[2])); //bottom left
        bbox.add(new GeoCoordinate(boxCoords[1], boxCoords[3])); //bottom right
        bbox.add(new GeoCoordinate(boxCoords[0], boxCoords[3])); //top right

        return computeCentroid2(bbox);
    }


    static class IntermediatePoint{
        public int index;
        public GeoCoordinate point;
        public double segmentFraction;
        public GeoCoordinate lineSegmentP1;
        public GeoCoordinate lineSegmentP2;
    }

    /**
     * Returns the point at the given fraction of the polyline's length,
     * or null if the polyline has fewer than two points.
     */
    public static GeoCoordinate computeIntermediateCoordinates(List<GeoCoordinate> inCoordinates, float in_fractionAlongPolyline) {

        IntermediatePoint interpolation = (computeIntermediatePoint(inCoordinates, in_fractionAlongPolyline));

        if (interpolation != null){
            return interpolation.point;
        }
        else{
            return null;
        }
    }

    /**
     * Computes the intermediate point at the given fraction of the polyline's length
     */
    public static IntermediatePoint computeIntermediatePoint(List<GeoCoordinate> inCoordinates, float in_fractionAlongPolyline) {

        // At least two points are needed to form a segment.
        if (inCoordinates == null || inCoordinates.size() == 0 || inCoordinates.size() == 1) {
            return null;
        }

        IntermediatePoint retPolyline = new IntermediatePoint();

        double[] edgesArray = new double[inCoordinates.size()-1];
        double polylineLength = 0;

        // computing the length of the whole polyline
        for (int i = 1; i < inCoordinates.size(); i++) {
            GeoCoordinate prev = inCoordinates.get(i-1);
            GeoCoordinate pos = inCoordinates.get(i);

            double dLat  = pos.getLatitude() - prev.getLatitude();
            double dLong = pos.getLongitude() - prev.getLongitude();

            // Lengths are planar distances in degrees, not distances on the ground.
            double value = Math.sqrt(Math.pow(dLat, 2) + Math.pow(dLong, 2));
            edgesArray[i-1] = value;
            polylineLength += value;
        }

        // find the line segment where fraction rests
        double tempTotalFraction = (double)in_fractionAlongPolyline;
        double segmentLengthFraction = 0;
        int i = 0;
        // Walks the segments, subtracting each segment's share of the total length until the
        // remaining fraction fits within one segment. The index is never checked, so a fraction
        // above 1 or a polyline of zero length can run past the array.
        while(true) {
            segmentLengthFraction = edgesArray[i] / polylineLength;
            if ((tempTotalFraction - segmentLengthFraction) > 0) {
                tempTotalFraction -= segmentLengthFraction;
                i++;
            }
            else {
                // Rescales the remainder to a position within the segment. For segments of lengths
                // 1 and 3 and a fraction of 0.5, 0.25 is used up by the first segment and 0.25 /
                // 0.75 places the point a third of the way along the second.
                tempTotalFraction = tempTotalFraction / segmentLengthFraction;
                break;
            }
        }

        retPolyline.index = i;
        retPolyline.segmentFraction = tempTotalFraction;

        // compute the coordinate with found Fraction, Index and ListOfPolyLineSegments
        GeoCoordinate p1 = inCoordinates.get(retPolyline.index);
        GeoCoordinate p2 = inCoordinates.get(retPolyline.index+1);

        double lat = p1.getLatitude() + (retPolyline.segmentFraction*(p2.getLatitude() - p1.getLatitude()));
        double lon = p1.getLongitude() + (retPolyline.segmentFraction*(p2.getLongitude() - p1.getLongitude()));
        retPolyline.point = new GeoCoordinate(lat, lon);

        retPolyline.lineSegmentP1 = p1;
        retPolyline.lineSegmentP2 = p2;

        return retPolyline;
    }

    /**
     * Computes the distance between the point (px, py) and the line segment
     * from (v1x, v1y) to (v2x, v2y).
     */
    public static double computePointToLineDistance(double v1x,
                                                    double v1y,
                                                    double v2x,
                                                    double v2y,
                                                    double px,
                                                    double py){
        // Return minimum distance between line segment vw and point p
        final double l2 = (v2y - v1y)*(v2y - v1y)  + (v2x - v1x)*(v2x - v1x);  // i.e. |w-v|^2 -  avoid a sqrt
        // A segment of zero length is a single point, so plain point distance is used and division
        // by l2 is avoided.
        if ((v2x - v1x) == 0.0 && (v2y - v1y) == 0.0) return Math.sqrt( Math.pow(v1x-px, 2) + Math.pow(v1y-py,2) );   // v == w case
        // Consider the line extending the segment, parameterized as v + t (w - v).
        // We find projection of point p onto the line.
        // It falls where t = [(p-v) . (w-v)] / |w-v|^2
        final double t = ((px-v1x)*(v2x - v1x) + (py-v1y)*(v2y - v1y)) / l2;
        if (t < 0.0) return Math.sqrt( Math.pow(v1x-px, 2) + Math.pow(v1y-py, 2) );       // Beyond the 'v' end of the segment
        else if (t > 1.0) return Math.sqrt( Math.pow(v2x-px,2) + Math.pow(v2y-py,2) );  // Beyond the 'w' end of the segment
        final double projectionX  = v1x + t * (v2x - v1x);  // Projection falls on the segment
        final double projectionY = v1y + t * (v2y - v1y);
        return Math.sqrt( Math.pow(projectionX-px,2) + Math.pow(projectionY-py,2));
    }

    /**
     * Computes the length of each polyline edge and its distance to the input coordinate;
     * the projected fraction itself is not computed.
     *
     * @return always 0
     */
    public static float computeProjectedFraction(List<GeoCoordinate> inCoordinates, GeoCoordinate in_inputCoordinate) {

        if (inCoordinates.size() >= 2) {

            double[] edgesLength = new double[inCoordinates.size()-1];
            double[] edgesDistance  = new double[inCoordinates.size()-1];

            // compute edge lengths and the shortest distance
            for (int i = 1; i < inCoordinates.size(); i++) {

                GeoCoordinate p1 = inCoordinates.get(i-1);
                GeoCoordinate p2 = inCoordinates.get(i);

                double dLat  = Math.pow(p2.getLatitude() - p1.getLatitude(), 2);
                double dLon = Math.pow(p2.getLongitude() - p1.getLongitude(), 2);

                edgesLength[i-1] = (Math.sqrt(dLat + dLon));

                double minimumLength = computePointToLineDistance(
                                                p1.getLongitude(),
                                                p1.getLatitude(),
                                                p2.getLongitude(),
                                                p2.getLatitude(),
                                                in_inputCoordinate.getLongitude(),
                                                in_inputCoordinate.getLatitude());

                edgesDistance[i-1] = minimumLength;
            }

            }

        return 0;
    }


    /**
     * Result is {tileX, tileY, pixelX in tile, pixelY in tile, zoom}. Large zoom levels and tile
     * sizes can overflow the int pixel count.
     */
    public static int[] getTileCoords(double in_lon, double in_lat, int in_zoomLevel, int in_tilesize){

        int numTilesPerDimension = (1<<in_zoomLevel)*in_tilesize;

        double normalizedTileX = toNormalizedX(in_lon);
        double normalizedTileY = toNormalizedY(in_lat);
        int []  outTileCoords  = new int[5];

        outTileCoords[0] = (int)((normalizedTileX*(numTilesPerDimension))/(in_tilesize));
        outTileCoords[1] = (int)((normalizedTileY*(numTilesPerDimension))/(in_tilesize));

        outTileCoords[2] = (int)(((normalizedTileX*numTilesPerDimension)) % (in_tilesize)); // offsetInPixelX
        outTileCoords[3] = (int)(((normalizedTileY*numTilesPerDimension)) % (in_tilesize)); // offsetInPixelY

        outTileCoords[4]  = in_zoomLevel;

        return (outTileCoords);
    }


    // Checks whether any edge of the outer areas crosses one of the edges of tile (X, Y) at zoom level dZ.
    public static boolean outerAreaIntersectWithGrid(List<List<GeoCoordinate>> in_outerAreaCoordArrays,
                                   int X,
                                   int Y,
                                   int dZ) {

        boolean foundIntersect = false;
        // Vertices are scaled so each tile spans one unit; tile (X, Y) covers X to X+1 and Y to
        // Y+1.
        int noOfTiles = 1 << dZ;

        int [] gridIdx = new int[]
        {
                X,   Y,         X+1, Y,     // the four edges of the tile, each as x1, y1, x2, y2
                X,   Y,         X,   Y+1,
                X+1, Y,         X+1, Y+1,
                X,   Y+1,       X+1, Y+1
        };

        Iterator<List<GeoCoordinate>> oa_iter = in_outerAreaCoordArrays.iterator();
        while(oa_iter.hasNext()) {
                 List<GeoCoordinate> coordArray = oa_iter.next();

            // Starting i_prev at the last vertex makes the first edge close the ring.
            int i_prev = coordArray.size()-1;
            // for every edge of the outer area
            for (int i = 0; i < coordArray.size(); i++) {

                GeoCoordinate coord  = coordArray.get(i);
                // converting to normalized Mercatorprojection screen coordinates, considering tile boundary
                double _x1 = toNormalizedX(coord.getLongitude());
                _x1 *= noOfTiles;
                double _y1 = toNormalizedY(coord.getLatitude());
                _y1 *= noOfTiles;

                GeoCoordinate prev_coord  = coordArray.get(i_prev);

                double _x2 = toNormalizedX(prev_coord.getLongitude());
                _x2 *= noOfTiles;
                double _y2 = toNormalizedY(prev_coord.getLatitude());
                _y2 *= noOfTiles;

                for (int j = 0; j < 4; j++) {
                    double x3 = gridIdx[j*4 + 0];
                    double y3 = gridIdx[j*4 + 1];
                    double x4 = gridIdx[j*4 + 2];
                    double y4 = gridIdx[j*4 + 3];

                    // A zero determinant means the lines are parallel; those edges are skipped
                    // even if they overlap.
                    double d = (_x1 - _x2) * (y3 - y4) - (_y1 - _y2) * (x3 - x4);
                    if (d == 0){
                        continue;
                    }

                    double px = ((_x1 * _y2 - _y1 * _x2) * (x3 - x4) - (_x1 - _x2) * (x3 * y4 - y3 * x4)) / d;
                    double py = ((_x1 * _y2 - _y1 * _x2) * (y3 - y4) - (_y1 - _y2) * (x3 * y4 - y3 * x4)) / d;

                    // The intersection point must lie within the bounding box of both the polygon
                    // edge and the tile edge.
                    if (((px <= _x1 && px >= _x2) || (px >= _x1 && px <= _x2)) &&      // if seg1
                        ((py <= _y1 && py >= _y2) || (py >= _y1 && py <= _y2)) &&      // if seg2
                        ((px <= x3 && px >= x4) || (px >= x3 && px <= x4)) &&          // if gridline
                        ((py <= y3 && py >= y4) || (py >= y3 && py <= y4))) {          // if gridline
                        foundIntersect = true;
                        break;
                    }
                }

                if(foundIntersect){
                    break;
                }

                i_prev = i;
            }

            if(foundIntersect){
                break;
            }
        }

        return foundIntersect ;
    }


    /**
     * Even-odd ray casting applied to each ring on its own; the search stops at the first ring
     * that contains the point.
     */
    public static boolean pointInOuterareas(List<List<GeoCoordinate>> in_outerAreaCoordArrays,
                                            GeoCoordinate inCoordinate){

        boolean isInside = false;
        // convert the coord into screen space
        double _x = toNormalizedX(inCoordinate.getLongitude());

        double _y = toNormalizedY(inCoordinate.getLatitude());

        Iterator<List<GeoCoordinate>> oa_iter = in_outerAreaCoordArrays.iterator();
        while(oa_iter.hasNext()) {
            List<GeoCoordinate> coordArray = oa_iter.next();

            int i_prev = coordArray.size()-1;

            for (int i = 0; i < coordArray.size(); i++) {

                GeoCoordinate coord  = coordArray.get(i);

                // converting to normalized Mercatorprojection screen coordinates, considering tile boundary

                double yi = toNormalizedY(coord.getLatitude());
                double xi = toNormalizedX(coord.getLongitude());

                GeoCoordinate prev_coord  = coordArray.get(i_prev);

                double yj = toNormalizedY(prev_coord.getLatitude());
                double xj = toNormalizedX(prev_coord.getLongitude());

                // The strict less-than test on y makes a vertex exactly at the point's height
                // count for only one of its two edges, so crossings are not doubled.
                boolean intersect = ((yi < _y) != (yj < _y)) &&
                                    (_x > (_y-yi)/(yj-yi) * (xj-xi) + xi) ;

                if (intersect) isInside = !isInside;

                i_prev = i;

            }

            if(isInside){
                break;
            }
        }
        return  isInside;
    }

    public static boolean pointInPolygon(List<GeoCoordinate> coordArray, GeoCoordinate inCoordinate, double azimuth){

        boolean isInside = false;
        // convert the coord into screen space
        double _x = toNormalizedX(inCoordinate.getLongitude());

        // Nudges the point by about 1e-9 along the azimuth. Because x is sin and y is cos, 0
        // degrees moves it in +y, which is southward in this space.
        _x += (1e-9 * Math.sin(Math.toRadians(azimuth))); // adding 1e-09 to give it some factor o the azimuth position to check

        double _y = toNormalizedY(inCoordinate.getLatitude());

        _y += (1e-9 * Math.cos(Math.toRadians(azimuth))); // adding 1e-09 to give it some factor o the azimuth position to check

        int i_prev = coordArray.size()-1;

        for (int i = 0; i < coordArray.size(); i++) {

            GeoCoordinate coord  = coordArray.get(i);

            // converting to normalized Mercatorprojection screen coordinates, considering tile boundary

            double yi = toNormalizedY(coord.getLatitude());
            double xi = toNormalizedX(coord.getLongitude());

            GeoCoordinate prev_coord  = coordArray.get(i_prev);

            double yj = toNormalizedY(prev_coord.getLatitude());
            double xj = toNormalizedX(prev_coord.getLongitude());

            boolean intersect = ((yi < _y) != (yj < _y)) &&
                                (_x > (_y-yi)/(yj-yi) * (xj-xi) + xi) ;

            if (intersect) isInside = !isInside;

            i_prev = i;

        }

        return  isInside;
    }

    /**
     * Calculates the signed area of a simple polygon.
     * Polygon points and area expressed in world coordinates.
     *
     * Polygon is assumed to be closed - i.e. the first point does not need to be equal to the last point.
     *
     * Negative area will be returned for clockwise contours, positive area for counterclockwise contours.
     *
     * Does not make sense with collinear points.
     * Is not correct with self-intersecting polygons.
     *
     * @param in_vertices Polygon vertices.
     * @return the signed polygon area
     */
    static public double signedPolygonArea(Point2D.Double[] in_vertices)
    {
        double area = 0;
        int len = 0;
        int i = 0, j = 0;

        if (in_vertices.length < 2)
            return 0.0;

        // A closing vertex equal to the first is skipped so that edge is not counted twice.
        if (in_vertices[0].equals(in_vertices[in_vertices.length - 1]))
            len = in_vertices.length - 1;
        else
            len = in_vertices.length;

        for (i = 0; i < len; i++) {
            j = (i+1) % len ;
            area += in_vertices[i].x * in_vertices[j].y;
            area -= in_vertices[j].x * in_vertices[i].y;
        }
        area /= (2.0);
        return(area);
    }

    /**
     * Point x is longitude and y is latitude, which is why callers swap them back when building a
     * GeoCoordinate.
     */
    public static Point2D.Double[] wgs84CoordinatesToPointArray(List<GeoCoordinate> coordinate) {
        Point2D.Double[] wgs84Points = new Point2D.Double[coordinate.size()];
        for (int i=0; i< coordinate.size(); i++) {
            wgs84Points[i] = new Point2D.Double(coordinate.get(i).getLongitude(), coordinate.get(i).getLatitude());
        }
        return wgs84Points;
    }

}
