/*
 * Turns a tapped search result into a route request from the current location to that place.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.geocode;

import android.view.View;
import android.widget.AdapterView;

import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.PlaceLink;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final PoiResultFragment owner;
    ResultItemClickListener(PoiResultFragment poiResultFragment2) {
        owner=poiResultFragment2;
    }


    @Override
    public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
        DiscoveryResult dr = (DiscoveryResult) owner.resultList
                .getItemAtPosition(position);

        // Only PLACE results carry the position used here, so taps on other result types do
        // nothing. The start point is the last location stored by GpsLocationReceiver.
        if (dr.getResultType() == DiscoveryResult.ResultType.PLACE) {
            PlaceLink place = (PlaceLink) dr;
            owner.startRouteCalculation(owner.currentLocation.getLatitude(),
                    owner.currentLocation.getLongitude(),
                    place.getPosition().getLatitude(),
                    place.getPosition().getLongitude());

        }
    }
}
