// Stand-in for the HERE map SDK (com.here.android.mpa.search.GeocodeRequest): finds an address in the place table.
package com.here.android.mpa.search;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeocodeRequest {
    private final Address query;

    public GeocodeRequest(Address query) {
        this.query = query;
    }

    /**
     * Every field the query gives (postal code, city, street) must match; a matching house number
     * ranks first, the house number asked for is kept. Nothing found gives NOT_FOUND.
     */
    public ErrorCode execute(ResultListener<List<Location>> listener) {
        String postal = PlaceTable.fold(query == null ? null : query.getPostalCode());
        String city = PlaceTable.fold(query == null ? null : query.getCity());
        String street = PlaceTable.fold(query == null ? null : query.getStreet());
        if (listener == null || postal.isEmpty() && city.isEmpty() && street.isEmpty()) {
            return ErrorCode.INVALID_PARAMETERS;
        }
        String number = PlaceTable.fold(query.getHouseNumber());
        List<PlaceTable.Place> hits = new ArrayList<PlaceTable.Place>();
        for (PlaceTable.Place p : PlaceTable.snapshot()) {
            if ((postal.isEmpty() || postal.equals(PlaceTable.fold(p.address.getPostalCode())))
                    && (city.isEmpty() || city.equals(PlaceTable.fold(p.address.getCity())))
                    && (street.isEmpty() || street.equals(PlaceTable.fold(p.address.getStreet())))) {
                boolean sameNumber = !number.isEmpty() && number.equals(PlaceTable.fold(p.address.getHouseNumber()));
                hits.add(sameNumber ? 0 : hits.size(), p);
            }
        }
        List<Location> results = new ArrayList<Location>();
        Set<String> seen = new HashSet<String>();
        for (PlaceTable.Place p : hits) {
            Address a = p.address.copy();
            if (street.isEmpty()) {
                a.setStreet("").setHouseNumber("");
            } else if (!number.isEmpty()) {
                a.setHouseNumber(query.getHouseNumber().trim());
            }
            if (seen.add(PlaceTable.fold(a.getStreet()) + "|" + PlaceTable.fold(a.getPostalCode()) + "|" + PlaceTable.fold(a.getCity()))) {
                results.add(new Location(p.position, a));
            }
        }
        PlaceTable.post(listener, results, results.isEmpty() ? ErrorCode.NOT_FOUND : ErrorCode.NONE);
        return ErrorCode.NONE;
    }
}
