// Stand-in for the HERE map SDK (com.here.android.mpa.routing.Maneuver): one instruction of a route.
package com.here.android.mpa.routing;

public class Maneuver {
    /** value() is the position, the code TurnIconMapper decodes. */
    public enum Icon {
        UNDEFINED, GO_STRAIGHT, UTURN_RIGHT, UTURN_LEFT, KEEP_RIGHT, LIGHT_RIGHT, QUITE_RIGHT, HEAVY_RIGHT, KEEP_MIDDLE,
        KEEP_LEFT, LIGHT_LEFT, QUITE_LEFT, HEAVY_LEFT, ENTER_HIGHWAY_RIGHT_LANE, ENTER_HIGHWAY_LEFT_LANE,
        LEAVE_HIGHWAY_RIGHT_LANE, LEAVE_HIGHWAY_LEFT_LANE, HIGHWAY_KEEP_RIGHT, HIGHWAY_KEEP_LEFT,
        ROUNDABOUT_1, ROUNDABOUT_2, ROUNDABOUT_3, ROUNDABOUT_4, ROUNDABOUT_5, ROUNDABOUT_6, ROUNDABOUT_7, ROUNDABOUT_8,
        ROUNDABOUT_9, ROUNDABOUT_10, ROUNDABOUT_11, ROUNDABOUT_12, ROUNDABOUT_1_LH, ROUNDABOUT_2_LH, ROUNDABOUT_3_LH,
        ROUNDABOUT_4_LH, ROUNDABOUT_5_LH, ROUNDABOUT_6_LH, ROUNDABOUT_7_LH, ROUNDABOUT_8_LH, ROUNDABOUT_9_LH,
        ROUNDABOUT_10_LH, ROUNDABOUT_11_LH, ROUNDABOUT_12_LH, START, END, FERRY, PASS_STATION, HEAD_TO, CHANGE_LINE;

        public int value() {
            return ordinal();
        }

        /** Icon for a heading change in degrees, positive to the right. */
        static Icon forTurn(double degrees) {
            double a = Math.abs(degrees);
            boolean right = degrees > 0;
            if (a < 20) {
                return GO_STRAIGHT;
            }
            if (a < 60) {
                return right ? LIGHT_RIGHT : LIGHT_LEFT;
            }
            if (a < 120) {
                return right ? QUITE_RIGHT : QUITE_LEFT;
            }
            if (a < 170) {
                return right ? HEAVY_RIGHT : HEAVY_LEFT;
            }
            return right ? UTURN_RIGHT : UTURN_LEFT;
        }
    }

    private final Icon icon;
    private final String nextRoadName;
    private final int distanceFromStart;

    Maneuver(Icon icon, String nextRoadName, double distanceFromStart) {
        this.icon = icon;
        this.nextRoadName = nextRoadName;
        this.distanceFromStart = (int) Math.round(distanceFromStart);
    }

    public Icon getIcon() {
        return icon;
    }

    /** Never null: "" where the road has no name. */
    public String getNextRoadName() {
        return nextRoadName;
    }

    /** Metres along the route. */
    public int getDistanceFromStart() {
        return distanceFromStart;
    }
}
