/*
 * Fills NavigateToFragment's start fields from a REVERSE_GEOCODE_RESULT broadcast. It turns the
 * fields white, stops the locating blink and then sets targetLocationSet.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldera.jellycar.R;

class ReverseGeocodeReceiver extends BroadcastReceiver {

    final NavigateToFragment fragment;

    ReverseGeocodeReceiver(NavigateToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if( "rb.gui.opencar.Nokia_HERE_Navigation.Service.REVERSE_GEOCODE_RESULT".equals(intent.getAction()) ) {
            // All six extras must be present, even though COUNTRY and STATE are not displayed. A
            // broadcast missing any of them is ignored, and the start fields stay as they were.
            if(intent.hasExtra("CITY") && intent.hasExtra("COUNTRY") &&
               intent.hasExtra("POSTAL_CODE") && intent.hasExtra("STREET") &&
               intent.hasExtra("NUMBER") && intent.hasExtra("STATE")) {
                fragment.setStartTextColor(fragment.getResources().getColor(R.color.white));
                fragment.startCityEditText.setText(intent.getStringExtra("CITY"));
                fragment.startPostalEditText.setText(intent.getStringExtra("POSTAL_CODE"));
                fragment.startHouseNumberEditText.setText(intent.getStringExtra("NUMBER"));
                fragment.startStreetEditText.setText(intent.getStringExtra("STREET"));
                fragment.targetLocationSet = true;
            }
        }
    }
}
