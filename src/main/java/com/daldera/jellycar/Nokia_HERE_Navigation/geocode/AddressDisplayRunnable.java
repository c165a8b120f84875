/*
 * Posted to the UI thread, it sets the start text colour to white, clears any animation on the
 * start city field, and then writes the city, postal code, house number and street of one Address
 * into the start fields.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import com.daldera.jellycar.R;
import com.here.android.mpa.search.Address;

/**
 * Runs on the UI thread and copies a geocoded address into the four start fields of the fragment
 * reached through owner.receiver.fragment.
 */
class AddressDisplayRunnable implements Runnable {
    final ReverseGeocodeListener owner;
    final Address address;

    AddressDisplayRunnable(ReverseGeocodeListener owner, Address address) {
        this.owner = owner;
        this.address = address;
    }

    public void run() {
        owner.receiver.fragment.setStartTextColor(owner.receiver.fragment.getResources().getColor(R.color.white));
        // Clearing the animation stops any effect still attached to the city field before its text
        // is replaced.
        owner.receiver.fragment.startCityEditText.setAnimation(null);
        owner.receiver.fragment.startCityEditText.setText(address.getCity());
        owner.receiver.fragment.startPostalEditText.setText(address.getPostalCode());
        owner.receiver.fragment.startHouseNumberEditText.setText(address.getHouseNumber());
        owner.receiver.fragment.startStreetEditText.setText(address.getStreet());
        // After the start fields hold the address, this raises the fragment's targetLocationSet
        // flag.
        this.owner.receiver.fragment.targetLocationSet = true;
    }
}
