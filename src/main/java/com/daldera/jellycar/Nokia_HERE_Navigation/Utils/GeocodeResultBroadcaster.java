/*
 * Runs a HERE forward geocode for an Address and republishes the first match as an app-local
 * broadcast. geocode() builds a GeocodeRequest and registers this object as its listener. The SDK
 * then calls onCompleted, which casts the result to a location list and passes it to
 * onGeocodeResults. Only a successful, non-empty result produces an intent; on errors or empty
 * lists nothing is sent.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeRequest;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;

import java.util.List;

public class GeocodeResultBroadcaster implements ResultListener {

    /**
     * Used only to get the LocalBroadcastManager, so results reach receivers registered inside
     * this app's process only.
     */
    private Context context;

    public GeocodeResultBroadcaster(Context context) {
        this.context = context;
    }

    public void geocode(Address address) {
        GeocodeRequest geocodeRequest = new GeocodeRequest(address);
        geocodeRequest.execute(this);
    }

    public void onGeocodeResults(List<Location> locations, ErrorCode error) {
        if (error == ErrorCode.NONE && locations != null && !locations.isEmpty()) {

            Intent intent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.GEOCODE_RESULT");
            // Only the first location is used. Each text field falls back to "" when it is null or
            // empty, so receivers always find a non-null string under these keys.
            intent.putExtra("CITY", (locations.get(0).getAddress().getCity() != null && !locations.get(0).getAddress().getCity().isEmpty()) ? locations.get(0).getAddress().getCity() : "");
            intent.putExtra("COUNTRY", (locations.get(0).getAddress().getCountryName() != null && !locations.get(0).getAddress().getCountryName().isEmpty()) ? locations.get(0).getAddress().getCountryName() : "");
            intent.putExtra("POSTAL_CODE", (locations.get(0).getAddress().getPostalCode() != null && !locations.get(0).getAddress().getPostalCode().isEmpty()) ? locations.get(0).getAddress().getPostalCode() : "");
            intent.putExtra("STREET", (locations.get(0).getAddress().getStreet() != null && !locations.get(0).getAddress().getStreet().isEmpty()) ? locations.get(0).getAddress().getStreet() : "");
            intent.putExtra("NUMBER", (locations.get(0).getAddress().getHouseNumber() != null && !locations.get(0).getAddress().getHouseNumber().isEmpty()) ? locations.get(0).getAddress().getHouseNumber() : "");
            intent.putExtra("STATE", (locations.get(0).getAddress().getState() != null && !locations.get(0).getAddress().getState().isEmpty()) ? locations.get(0).getAddress().getState() : "");
            // The coordinates have no fallback and are always included whenever the broadcast is
            // sent.
            intent.putExtra("LAT", locations.get(0).getCoordinate().getLatitude());
            intent.putExtra("LON", locations.get(0).getCoordinate().getLongitude());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onCompleted(Object data, ErrorCode error) {
        // The cast relies on the SDK handing a List of Location objects to a geocode request's
        // listener.
        onGeocodeResults((List<Location>) data, error);
    }
}
