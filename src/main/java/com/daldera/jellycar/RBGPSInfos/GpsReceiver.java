/*
 * Copies GPS service broadcasts into GpsInfoFragment's views: satellite lists go to the sky plot,
 * and a location's fields are formatted into the text views.
 */
package com.daldera.jellycar.RBGPSInfos;

import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.Location;

import java.util.ArrayList;

class GpsReceiver extends android.content.BroadcastReceiver {
    final GpsInfoFragment fragment;

    GpsReceiver(GpsInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Satellite metadata is checked first, so an intent carrying both extras updates only the
        // plot.
        if ("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION".equals(data.getAction())) {
            if (data.hasExtra("SAT_METADATA")) {
                ArrayList<GpsSatellite> satellites = (ArrayList<GpsSatellite>) data.getSerializableExtra("SAT_METADATA");
                fragment.satelliteView.setSatelliteMetadataItems(satellites);
                // postInvalidate schedules onDraw, so the plot redraws with the new list.
                fragment.satelliteView.postInvalidate();
            } else if (data.hasExtra("LOCATION_METADATA")) {
                Location location = data.getParcelableExtra("LOCATION_METADATA");
                // A missing or null location leaves every text as it was.
                if (location != null) {
                    // Rounds to six decimals: 48.1234567 becomes 48123456.7, rounds to 48123457,
                    // then divides back to 48.123457.
                    double latDouble = (double) Math.round(location.getLatitude() * 1000000d) / 1000000d;
                    String lat = String.valueOf(latDouble);
                    fragment.latText.setText(lat);
                    double longDouble = (double) Math.round(location.getLongitude() * 1000000d) / 1000000d;

                    String longitude = String.valueOf(longDouble);
                    fragment.longText.setText(longitude);
                    fragment.accuracyText.setText(String.valueOf(location.getAccuracy()));
                    fragment.bearingText.setText(String.valueOf(location.getBearing()));
                    fragment.speedText.setText(String.valueOf(location.getSpeed()));
                    fragment.altitudeText.setText(String.valueOf(location.getAltitude()));
                }
            }
        }
    }
}
