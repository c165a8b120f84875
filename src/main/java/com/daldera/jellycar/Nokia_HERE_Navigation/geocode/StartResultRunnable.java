/*
 * Runs on the UI thread after a start geocode with matches. It whitens the start text, clears the
 * city field's animation, copies the first Location's address parts into the start fields, and
 * sets targetLocationSet on the fragment.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import com.daldera.jellycar.R;
import com.here.android.mpa.search.Location;

import java.util.List;

class StartResultRunnable implements Runnable {
    final StartGeocodeListener owner;
    /**
     * Kept as a raw List; run casts element 0 to Location and needs at least one element.
     */
    final List locations;

    StartResultRunnable(StartGeocodeListener startGeocodeListener, List list) {
        this.owner = startGeocodeListener;
        this.locations = list;
    }

    public void run() {
        owner.owner.owner.setStartTextColor(owner.owner.owner.getResources().getColor(R.color.white));
        owner.owner.owner.startCityEditText.setAnimation(null);
        owner.owner.owner.startCityEditText.setText(((Location) locations.get(0)).getAddress().getCity());
        owner.owner.owner.startPostalEditText.setText(((Location) locations.get(0)).getAddress().getPostalCode());
        owner.owner.owner.startHouseNumberEditText.setText(((Location) locations.get(0)).getAddress().getHouseNumber());
        owner.owner.owner.startStreetEditText.setText(((Location) locations.get(0)).getAddress().getStreet());
        owner.owner.owner.targetLocationSet = true;
    }
}
