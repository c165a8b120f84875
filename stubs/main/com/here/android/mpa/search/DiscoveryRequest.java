// Stand-in for the HERE map SDK (com.here.android.mpa.search.DiscoveryRequest): place search within 50 km of the search centre.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class DiscoveryRequest {
    private GeoCoordinate center;
    private int collectionSize = 20;

    public DiscoveryRequest setSearchCenter(GeoCoordinate center) {
        this.center = center;
        return this;
    }

    public DiscoveryRequest setCollectionSize(int collectionSize) {
        this.collectionSize = collectionSize;
        return this;
    }

    abstract boolean matches(PlaceTable.Place place);

    /** The nearest matching places, at most the collection size; none gives NOT_FOUND. */
    public ErrorCode execute(ResultListener<DiscoveryResultPage> listener) {
        if (listener == null || center == null || !center.isValid() || collectionSize < 1 || !valid()) {
            return ErrorCode.INVALID_PARAMETERS;
        }
        List<PlaceLink> links = new ArrayList<PlaceLink>();
        for (PlaceTable.Place p : PlaceTable.snapshot()) {
            double distance = center.distanceTo(p.position);
            if (distance <= 50000 && matches(p)) {
                links.add(new PlaceLink(p, distance));
            }
        }
        Collections.sort(links, new Comparator<PlaceLink>() {
            public int compare(PlaceLink a, PlaceLink b) {
                return Double.compare(a.getDistance(), b.getDistance());
            }
        });
        links = links.subList(0, Math.min(collectionSize, links.size()));
        PlaceTable.post(listener, new DiscoveryResultPage(links), links.isEmpty() ? ErrorCode.NOT_FOUND : ErrorCode.NONE);
        return ErrorCode.NONE;
    }

    boolean valid() {
        return true;
    }
}
