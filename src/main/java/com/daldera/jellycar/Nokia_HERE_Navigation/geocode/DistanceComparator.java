/*
 * Orders search results by distance so the result list shows nearer places first; compare casts
 * both objects to DiscoveryResult and passes them to compareResults.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.PlaceLink;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final PoiResultFragment owner;

    DistanceComparator(PoiResultFragment poiResultFragment) {
        owner=poiResultFragment;
    }

    public int compareResults(DiscoveryResult discoveryResult1,
                              DiscoveryResult discoveryResult2) {
        int comparisonResult = 0;

        // Only two PLACE results are compared by distance, and any pair that includes another
        // result type counts as equal. Example: distances 120 and 450 give a negative value, so
        // 120 sorts first.
        if (discoveryResult1.getResultType() == DiscoveryResult.ResultType.PLACE
                && discoveryResult2.getResultType() == DiscoveryResult.ResultType.PLACE) {
            PlaceLink place1 = (PlaceLink) discoveryResult1;
            PlaceLink place2 = (PlaceLink) discoveryResult2;
            comparisonResult = Double.compare(place1.getDistance(),
                    place2.getDistance());
        }
        return comparisonResult;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareResults((DiscoveryResult) o1, (DiscoveryResult) o2);
    }
}
