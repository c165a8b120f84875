/*
 * Returns the distance in meters between two Locations, or 0 with a debug log when either is null,
 * so a result of 0 can also mean a null argument.
 */
package com.daldera.jellycar.RBUtils;

import android.location.Location;
import android.util.Log;

public class GpsUtils {
    private static String tag = "GPSUtils";

    public static float distanceBetween(Location currentLocation, Location destinationLocation) {
        float result = 0;

        if ( destinationLocation == null ) {
            Log.d(tag, "getDistanceToDestinationLocation: destination Location is null");
        }
        else {
            if (currentLocation == null) {
                Log.d(tag, "getDistanceToDestinationLocation: current location is null.");
            }
            else {
                result = currentLocation.distanceTo(destinationLocation);
            }
        }

        return result;
    }


}
