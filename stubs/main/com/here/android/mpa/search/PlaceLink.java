// Stand-in for the HERE map SDK (com.here.android.mpa.search.PlaceLink): a place found by a search.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class PlaceLink extends DiscoveryResult {
    private final PlaceTable.Place place;
    private final double distance;

    PlaceLink(PlaceTable.Place place, double distance) {
        super(ResultType.PLACE);
        this.place = place;
        this.distance = distance;
    }

    public String getTitle() {
        return place.title;
    }

    /** Street line and city line, separated by a line break. */
    public String getVicinity() {
        Address a = place.address;
        return (PlaceTable.text(a.getStreet()) + " " + PlaceTable.text(a.getHouseNumber())).trim() + "\n"
                + (PlaceTable.text(a.getPostalCode()) + " " + PlaceTable.text(a.getCity())).trim();
    }

    /** Metres from the search centre. */
    public double getDistance() {
        return distance;
    }

    public double getAverageRating() {
        return place.rating;
    }

    public GeoCoordinate getPosition() {
        return place.position;
    }
}
