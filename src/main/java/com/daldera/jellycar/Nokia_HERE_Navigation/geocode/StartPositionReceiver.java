/*
 * Turns GPS broadcasts into a reverse geocode of the start position for NavigateToFragment. A
 * non-null fix starts a ReverseGeocodeRequest whose answer goes to ReverseGeocodeListener. A null
 * fix, or a request whose execute call does not return NONE, switches the start fields to manual
 * input.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.daldera.jellycar.R;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ReverseGeocodeRequest;

class StartPositionReceiver extends BroadcastReceiver {

    final NavigateToFragment fragment;

    StartPositionReceiver(NavigateToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        if( "com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION".equals(intent.getAction()) ) {
            if( intent.hasExtra("LOCATION_METADATA") ) {
                final Location location = intent.getParcelableExtra("LOCATION_METADATA");

                if( location == null ) {
                    fragment.showManualInputState(R.color.middle_gray);
                } else {
                    //request city etc.
                    final GeoCoordinate currentPosition = new GeoCoordinate(location.getLatitude(), location.getLongitude());
                    final ReverseGeocodeRequest request = new ReverseGeocodeRequest(currentPosition);
                    final ErrorCode errorCode = request.execute(new ReverseGeocodeListener(this, location));

                    // This checks only the code returned by execute. The geocode result itself is
                    // handled later in ReverseGeocodeListener, which has its own error path.
                    if( errorCode == null || errorCode != ErrorCode.NONE ) {
                        fragment.showManualInputState(R.color.middle_gray);
                    }
                }
            }
        }
    }
}
