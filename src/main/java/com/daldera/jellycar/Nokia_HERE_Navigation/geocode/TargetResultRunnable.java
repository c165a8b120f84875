/*
 * Last UI step after both geocodes. It shows the first target match in the target fields in white,
 * marks startLocationSet, and starts route calculation from the two stored locations.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import com.daldera.jellycar.R;
import com.here.android.mpa.search.Location;

import java.util.List;

class TargetResultRunnable implements Runnable {
    final TargetGeocodeListener owner;
    final List locations;

    TargetResultRunnable(TargetGeocodeListener targetGeocodeListener, List list) {
        this.owner = targetGeocodeListener;
        this.locations = list;
    }

    public void run() {
        owner.owner.owner.owner.setTargetTextColor(owner.owner.owner.owner.getResources().getColor(R.color.white));
        owner.owner.owner.owner.targetCityEditText.setText(((Location) locations.get(0)).getAddress().getCity());
        owner.owner.owner.owner.targetPostalEditText.setText(((Location) locations.get(0)).getAddress().getPostalCode());
        owner.owner.owner.owner.targetHouseNumberEditText.setText(((Location) locations.get(0)).getAddress().getHouseNumber());
        owner.owner.owner.owner.targetStreetEditText.setText(((Location) locations.get(0)).getAddress().getStreet());
        owner.owner.owner.owner.startLocationSet = true;
        owner.owner.owner.owner.startLocation = (Location) locations.get(0);
        // targetLocation holds the first start-field match and startLocation holds the first
        // target-field match. The call therefore receives the start-field match first and the
        // target-field match second.
        owner.owner.owner.owner.startRouteCalculation(owner.owner.owner.owner.targetLocation, owner.owner.owner.owner.startLocation);
    }
}
