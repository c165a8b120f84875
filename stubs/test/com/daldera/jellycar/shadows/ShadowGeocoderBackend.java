// Stand-in for the platform's geocoding backend (a network service behind Geocoder): answers lookups from the addresses a run gives it.
package com.daldera.jellycar.shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Reverse lookups give the known addresses nearest first; name lookups those whose text holds the name. */
@Implements(Geocoder.class)
public class ShadowGeocoderBackend {
    private static final List<Address> addresses = new ArrayList<>();

    public static void addAddress(Address address) {
        addresses.add(address);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>(addresses);
        found.sort(Comparator.comparingDouble(a -> {
            float[] metres = new float[1];
            Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), metres);
            return metres[0];
        }));
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        String name = locationName.toLowerCase(Locale.ROOT);
        List<Address> found = new ArrayList<>();
        for (Address a : addresses) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) text.append(a.getAddressLine(i)).append(' ');
            text.append(a.getFeatureName()).append(' ').append(a.getThoroughfare()).append(' ')
                    .append(a.getPostalCode()).append(' ').append(a.getLocality());
            if (found.size() < maxResults && text.toString().toLowerCase(Locale.ROOT).contains(name)) found.add(a);
        }
        return found;
    }

    @Resetter
    public static void reset() {
        addresses.clear();
    }
}
