package com.daldera.jellycar.RBGasFinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * This class is a broadcast receiver for the result the service returns with the current GPS position.
 */

class GpsLocationReceiver extends BroadcastReceiver {
    final GasFinderFragment fragment;

    /**
     * Constructor for this class.
     * @param gasFinderFragment The GasFinderFragment which should receive data from this BroadcastReceiver.
     */
    GpsLocationReceiver(final GasFinderFragment gasFinderFragment) {
        super();
        fragment = gasFinderFragment;
    }

    /**
     * This method is called when new data is received so it can be processed.
     * @param context Context
     * @param intent This is the intent returned by the service to whom a request was sent previously.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION".equals(intent.getAction())) {
            if(intent.hasExtra("LOCATION_METADATA"))
            {
                // A station search starts only when the location extra is present and not null.
                fragment.currentLocation = intent.getParcelableExtra("LOCATION_METADATA");

                // A null location hides the loading indicator and shows an error toast instead of
                // starting a search.
                if(fragment.currentLocation == null) {
                    Log.d("RBGasFinderFragment", "Location is NULL.");
                    fragment.showResults();
                    CharSequence text = "Error: could not receive current location.";
                    Toast.makeText(fragment.rootView.getContext(), text, Toast.LENGTH_SHORT).show();
                }
                else {
                    fragment.requestStations(fragment.currentLocation.getLatitude(), fragment.currentLocation.getLongitude());
                }
            }
        }
    }
}
