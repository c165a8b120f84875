package com.daldera.jellycar.RBGasFinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.util.Log;

/**
 * This class is a broadcast receiver for the result the service returns with a geocoded address.
 */

class GeocodeResultReceiver extends BroadcastReceiver {
    final GasFinderFragment fragment;

    /**
     * Constructor for this class.
     * @param gasFinderFragment The GasFinderFragment which owns this BroadcastReceiver.
     */
    GeocodeResultReceiver(final GasFinderFragment gasFinderFragment) {
        super();
        fragment = gasFinderFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.example.android.googlegeocoderintentservice.action.ADDRESS_RESULT".equals(intent.getAction())) {
            if(intent.hasExtra("GOOGLE_GEO_ADDRESS_RESULT")) {
                // The coordinates of the geocoded address are used as the search origin.
                Address result = intent.getParcelableExtra("GOOGLE_GEO_ADDRESS_RESULT");

                // A null address ends loading with no new search; the list keeps its earlier
                // results.
                if(result == null) {
                    fragment.showResults();
                    Log.d("RBGasFinderFragment", "Received geocoded address is NULL.");
                }
                else {
                    fragment.requestStations(result.getLatitude(), result.getLongitude());
                }
            }
        }
    }
}
