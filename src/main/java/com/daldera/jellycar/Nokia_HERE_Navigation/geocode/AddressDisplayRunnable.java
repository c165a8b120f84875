package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import com.daldera.jellycar.R;
import com.here.android.mpa.search.Address;

/**
 * Runs on the UI thread and copies a geocoded address into the four start fields of the fragment
 * reached through owner.owner.owner.
 */
class AddressDisplayRunnable implements Runnable {
    final ModifyButtonBroadcastReceiver owner;
    final Address address;

    AddressDisplayRunnable(ModifyButtonBroadcastReceiver owner, Address address) {
        this.owner = owner;
        this.address = address;
    }

    public void run() {
        // Colour is reset to white before the fields are filled, so the text no longer shows in
        // the hint colour.
        owner.owner.owner.setStartTextColor(owner.owner.owner.getResources().getColor(R.color.white));
        owner.owner.owner.startCityEditText.setAnimation(null);
        owner.owner.owner.startCityEditText.setText(address.getCity());
        owner.owner.owner.startPostalEditText.setText(address.getPostalCode());
        owner.owner.owner.startHouseNumberEditText.setText(address.getHouseNumber());
        owner.owner.owner.startStreetEditText.setText(address.getStreet());
        // Sets targetLocationSet even though the fields written are the start fields.
        this.owner.owner.owner.targetLocationSet = true;
    }
}
