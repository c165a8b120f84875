package com.here.android.mpa.venuemaps;

/**
 * Plane point holder for the polygon maths in MapUtils (x = longitude, y = latitude there).
 */
class Point2D {

    static class Double {
        double x;
        double y;

        Double(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
