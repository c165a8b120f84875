/*
 * Forwards each GPS location broadcast to the geocoding service, and the geocoded address later
 * returns through AddressResultReceiver. It ignores any broadcast that lacks the GPS notification
 * action or the location extra.
 */
package com.daldera.jellycar.emergency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

class LocationReceiver extends BroadcastReceiver{

    final EmergencyCallFragment fragment;

    LocationReceiver(EmergencyCallFragment fragment) {
        this.fragment = fragment;
    }

    // Handle the location change intent

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION".equals(intent.getAction()) && intent.hasExtra("LOCATION_METADATA")) {

            // A present extra can still hold null, hence the separate check.
            Location l = (Location) intent.getParcelableExtra("LOCATION_METADATA");

            // A null location is only logged and no geocoding request is made, so the address
            // field keeps blinking until some later result arrives.
            if(l == null) {

                Log.d("RBEmergencyCallFragment", "Location is NULL.");

            } else {


                // Pass location (given coordinates) to google geocoder util service and notify result by broadcast receiver...
                Intent geocodingIntent = new Intent("com.example.android.googlegeocoderintentservice.action.ACTION_GET_ADRESS_BY_COORDINATES");
                // Coordinates travel as double extras, and the service is limited to this app's
                // package via setPackage.
                geocodingIntent.putExtra("GOOGLE_GEO_LAT", l.getLatitude());
                geocodingIntent.putExtra("GOOGLE_GEO_LON", l.getLongitude());
                fragment.rootView.getContext().startService(geocodingIntent.setPackage(fragment.rootView.getContext().getPackageName()));

            }
        }
    }
}
