// Stand-in for the HERE map SDK (com.here.android.mpa.search.ReverseGeocodeRequest): address of the nearest place within 2 km.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class ReverseGeocodeRequest {
    private final GeoCoordinate point;

    public ReverseGeocodeRequest(GeoCoordinate point) {
        this.point = point;
    }

    public ErrorCode execute(ResultListener<Address> listener) {
        if (listener == null || point == null || !point.isValid()) {
            return ErrorCode.INVALID_PARAMETERS;
        }
        Address address = PlaceTable.nearestAddress(point, 2000);
        PlaceTable.post(listener, address, address == null ? ErrorCode.NOT_FOUND : ErrorCode.NONE);
        return ErrorCode.NONE;
    }
}
