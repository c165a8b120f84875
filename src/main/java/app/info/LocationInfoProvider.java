/*
 * Supplies the last known latitude, longitude and speed under the "location" key. It reads them
 * from the provider that the location manager picks as best for low power and medium accuracy. It
 * never requests a new fix, so the values can be stale, and any missing step leaves an empty
 * object.
 */
package app.info;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import app.analytics.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class LocationInfoProvider implements InfoProvider {
    @Override
    public String getKey() {
        return "location";
    }

    public JSONObject collect(Context context) {

        // To get most accurate yet fast response possible,
        // always use the criteria approach first to
        // determine the "best" provider.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        // Passing true limits the choice to enabled providers; null means none fits and no
        // location is read.
        String winningProvider = locationManager.getBestProvider(criteria, true);

        JsonBuilder payload = new JsonBuilder();

        if (winningProvider != null) {
            Location location = null;
            location = getLocation(locationManager, winningProvider);
            if (location != null) {
                payload.put("latitude", location.getLatitude());
                payload.put("longitude", location.getLongitude());
                payload.put("speed", location.getSpeed());
            }
        }

        return payload;
    }

    private Location getLocation(final LocationManager locationManager, final String provider) {
        Location location = null;
        try {
            // Returns null when that provider has no cached fix. A SecurityException caused by a
            // missing location permission is swallowed and also yields null.
            location = locationManager.getLastKnownLocation(provider);
        } catch (final SecurityException e) {
            // if permission is not granted, we will not care about this crash.
        }
        return location;
    }

    @Override
    public Object provide(Context context) {
        return collect(context);
    }
}
