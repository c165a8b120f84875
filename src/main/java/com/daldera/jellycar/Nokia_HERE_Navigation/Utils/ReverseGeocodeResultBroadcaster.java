/*
 * Runs a HERE reverse geocode for a coordinate and republishes the resulting address as an
 * app-local broadcast. reverseGeocode() starts the request with this object as listener. The SDK
 * calls onCompleted, which casts the result and forwards it to onReverseGeocodeResults. An intent
 * is sent only when there is no error and the address is non-null.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;

public class ReverseGeocodeResultBroadcaster implements ResultListener {

    /**
     * Used only to get the LocalBroadcastManager, so results reach receivers inside this app's
     * process only.
     */
    private Context context;

    public ReverseGeocodeResultBroadcaster(Context context) {
        this.context = context;
    }

    public void reverseGeocode(GeoCoordinate geoCoordinate) {
        ReverseGeocodeRequest reverseGeocodeRequest =
                new ReverseGeocodeRequest(geoCoordinate);
        reverseGeocodeRequest.execute(this);
    }

    public void onReverseGeocodeResults(Address address, ErrorCode error) {
            // Unlike the forward geocode, no latitude or longitude is added here, only address
            // text fields.
            if (error == ErrorCode.NONE && address != null) {
                Intent intent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.REVERSE_GEOCODE_RESULT");
                // Every field falls back to "" when it is null or empty, so each key always
                // carries a non-null string.
                intent.putExtra("CITY", (address.getCity() != null && !address.getCity().isEmpty()) ? address.getCity() : "");
                intent.putExtra("COUNTRY", (address.getCountryName() != null && !address.getCountryName().isEmpty()) ? address.getCountryName() : "");
                intent.putExtra("POSTAL_CODE", (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) ? address.getPostalCode() : "");
                intent.putExtra("STREET", (address.getStreet() != null && !address.getStreet().isEmpty()) ? address.getStreet() : "");
                intent.putExtra("NUMBER", (address.getHouseNumber() != null && !address.getHouseNumber().isEmpty()) ? address.getHouseNumber() : "");
                intent.putExtra("STATE", (address.getState() != null && !address.getState().isEmpty()) ? address.getState() : "");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
    }

    @Override
    public void onCompleted(Object data, ErrorCode error) {
        // The cast relies on the SDK delivering an Address to a reverse geocode listener.
        onReverseGeocodeResults((Address) data, error);
    }
}
