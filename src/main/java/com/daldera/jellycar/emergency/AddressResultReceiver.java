/*
 * Receives a geocoded address broadcast, stores it on the owning EmergencyCallFragment for later
 * SMS use, and writes it to the fragment's address view. It ignores any broadcast that lacks the
 * address-result action or the address extra.
 */
package com.daldera.jellycar.emergency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.util.Log;

class AddressResultReceiver extends BroadcastReceiver {

    final EmergencyCallFragment fragment;

    AddressResultReceiver(EmergencyCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.example.android.googlegeocoderintentservice.action.ADDRESS_RESULT".equals(intent.getAction()) &&
                intent.hasExtra("GOOGLE_GEO_ADDRESS_RESULT")) {

            // Assigned before the null check, so a null result also clears any address stored
            // earlier, and a later SMS is then skipped.
            fragment.address = (Address) intent.getParcelableExtra("GOOGLE_GEO_ADDRESS_RESULT");
            // Stops the blink animation started in onCreateView once any result arrives, null or
            // not.
            fragment.addressView.setAnimation(null);

            if(fragment.address == null) {

                Log.d("RBEmergencyCallFragment", "Received geocoded address is NULL.");

            } else {

                // Six decimals in the default locale, so 48.1371 becomes "48.137100", and a German
                // locale writes a comma as the separator.
                String latitude = String.format("%.6f", fragment.address.getLatitude());
                String longtitude = String.format("%.6f", fragment.address.getLongitude());

                // The street line is shown only when all four parts exist; if any one is missing,
                // only the coordinates appear.
                if (fragment.address.getPostalCode() != null
                        && fragment.address.getLocality() != null
                        && fragment.address.getThoroughfare() != null
                        && fragment.address.getSubThoroughfare() != null) {


                    fragment.addressView.setText(fragment.address.getPostalCode() + " "
                            + fragment.address.getLocality() + " "
                            + fragment.address.getThoroughfare() + " "
                            + fragment.address.getSubThoroughfare()
                            + "\r\n Latitude: " + latitude + " Longitude: " + longtitude);
                } else {
                    fragment.addressView.setText("Latitude: " + latitude + " Longitude: " + longtitude);
                }
            }
        }
    }
}
