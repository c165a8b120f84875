/*
 * Feeds GPS service broadcasts into NaviMainFragment. A parcelled Location is stored as the
 * fragment's currentLocation GeoCoordinate, which the menu click listener later uses as the route
 * start; a null location shows a toast instead.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import com.here.android.mpa.common.GeoCoordinate;

class LocationReceiver extends BroadcastReceiver {

    final NaviMainFragment fragment;

    LocationReceiver(NaviMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if( "com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION".equals(intent.getAction()) ) {
            if( intent.hasExtra("LOCATION_METADATA") ) {
                final Location location = intent.getParcelableExtra("LOCATION_METADATA");

                // The extra can be present but null. In that case currentLocation keeps its
                // previous value, possibly null, and the Car Locator entry stays without effect.
                if( location == null ) {
                    Toast.makeText(fragment.rootView.getContext(), "We could not receive your current location.GPS failed.", Toast.LENGTH_LONG).show();
                } else {
                    fragment.currentLocation = new GeoCoordinate(location.getLatitude(), location.getLongitude());
                }
            }
        }
    }
}
