/*
 * Receives the reverse-geocode answer for the GPS position that StartPositionReceiver looked up
 * for NavigateToFragment. On error it clears targetLocationSet, puts the start fields back into
 * manual input and runs ViewSwapTask on the UI thread. On success it shows the address through
 * AddressDisplayRunnable and stores the position as the fragment's startLocation.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.location.Location;
import android.util.Log;

import com.daldera.jellycar.R;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;

class ReverseGeocodeListener implements ResultListener<Address> {

    final StartPositionReceiver receiver;
    /**
     * The GPS fix the request was made for. Its coordinates, not the geocoded address, become
     * startLocation.
     */
    final Location location;

    ReverseGeocodeListener(StartPositionReceiver receiver, Location location) {
        this.receiver = receiver;
        this.location = location;
    }

    @Override
    public void onCompleted(Address data, ErrorCode error) {
        if( error != ErrorCode.NONE ) {
            receiver.fragment.targetLocationSet = false;
            // A detached fragment has no activity or resources, so the error is dropped.
            if( receiver.fragment.getActivity() == null ) {
                return;
            }
            receiver.fragment.showManualInputState(R.color.middle_gray);
            Log.d("NokiaHereNavTo:", "start geocode request error: " + error.name());
            receiver.fragment.getActivity().runOnUiThread(new ViewSwapTask(this));
        } else {
            if( receiver.fragment.getActivity() != null ) {
                receiver.fragment.getActivity().runOnUiThread(new AddressDisplayRunnable(this, data));
                // Built from the raw GPS fix; the geocoded data goes only to the display runnable.
                final com.here.android.mpa.search.Location targetLocation = new com.here.android.mpa.search.Location(new GeoCoordinate(location.getLatitude(), location.getLongitude()));
                receiver.fragment.startLocation = targetLocation;
                receiver.fragment.targetLocationSet = true;
            }
        }
    }
}
