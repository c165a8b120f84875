/*
 * Receives the result of the start-address geocode. An error is logged and the button is restored;
 * an empty result also restores the button. With matches, it stores the first one in the
 * fragment's targetLocation and posts the start-field update. It then geocodes the address typed
 * in the four target fields, with TargetGeocodeListener handling that second result.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.util.Log;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeRequest;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;

import java.util.List;

class StartGeocodeListener implements ResultListener {
    final NavigateClickListener owner;

    StartGeocodeListener(NavigateClickListener navigateClickListener) {
        this.owner = navigateClickListener;
    }

    public void handleStartGeocode(List<Location> locations, ErrorCode errorCode) {
        String targetAddress;
        if (errorCode != ErrorCode.NONE) {
            Log.d("NokiaHereNavTo:", "start geocode request error: " + errorCode.name());
            // A fragment that is already detached has no activity when the callback arrives; in
            // that case nothing is posted.
            if (this.owner.owner.getActivity() != null) {
                this.owner.owner.getActivity().runOnUiThread(new StartErrorViewRunnable(this));
            }
        } else if (locations == null || locations.isEmpty()) {
            // With no results the spinner is swapped back for the button.
            this.owner.owner.getActivity().runOnUiThread(new StartNoResultRunnable(this));
        } else {
            // Only the first match is used; for example, three matches for a city name still keep
            // just locations.get(0).
            owner.owner.targetLocation = locations.get(0);
            this.owner.owner.getActivity().runOnUiThread(new StartResultRunnable(this, locations));
            // The target fields are read only once the start lookup has matched, so edits made
            // while it was running are included.
            targetAddress = this.owner.owner.targetCityEditText.getText().toString();
            String targetPostal = this.owner.owner.targetPostalEditText.getText().toString();
            String targetStreet = this.owner.owner.targetStreetEditText.getText().toString();
            String targetHouseNr = this.owner.owner.targetHouseNumberEditText.getText().toString();
            GeocodeRequest targetGeocodeRequest = new GeocodeRequest(this.owner.owner.buildAddress(targetAddress, targetPostal, targetStreet, targetHouseNr));
            targetGeocodeRequest.execute(new TargetGeocodeListener(this));
        }
    }

    /**
     * The untyped result is cast unchecked to a List of Location and passed on with the error
     * code.
     */
    public void onCompleted(Object data, ErrorCode error) {
        handleStartGeocode((List<Location>) data, error);
    }
}
