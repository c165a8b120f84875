/*
 * Packs the maneuver list, map and route into an Android Parcel and restores them from one.
 * writeToParcel writes the three values in a fixed order, and the Parcel constructor reads them
 * back in that same order. Rebuilding goes through the static CREATOR.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.os.Parcel;
import android.os.Parcelable;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable mit Manövern, Karte und Route
 */
public class RouteItem implements Parcelable {

    private Map map;
    private Route route;
    private List<Maneuver> maneuvers;

    /**
     * Reads the fields in the order writeToParcel wrote them, first the maneuvers, then the map,
     * then the route. Changing the order in one place without the other would give the wrong types
     * to the casts.
     */
    RouteItem(Parcel in) {

        // readList adds into an existing list, so a list has to exist before the read fills it.
        if (maneuvers == null) {
            maneuvers = new ArrayList<Maneuver>();
        }
        in.readList(maneuvers, Maneuver.class.getClassLoader());
        this.map = (Map) in.readValue(Map.class.getClassLoader());
        this.route = (Route) in.readValue(Route.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild RouteItem objects and arrays from
     * parcels.
     */
    public static final Creator<RouteItem> CREATOR = new RouteItemCreator();

    public List<Maneuver> getManeuvers() {
        return maneuvers;
    }

    /**
     * Die Karte
     */
    public Map getMap() {
        return map;
    }

    /**
     * Die aktuelle Route
     */
    public Route getRoute() {
        return route;
    }

    @Override
    public int describeContents() {
        // Returning 0 marks the parcel contents as holding no file descriptors.
        return 0;
    }

    /**
     * Manöver, Karte und Route in einen Parcel schreiben
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order has to match the read order in the Parcel constructor.
        dest.writeList(this.getManeuvers());
        dest.writeValue(this.getMap());
        dest.writeValue(this.getRoute());
    }
}
