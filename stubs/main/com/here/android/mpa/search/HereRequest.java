// Stand-in for the HERE map SDK (com.here.android.mpa.search.HereRequest): places nearby in the filter's categories.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class HereRequest extends DiscoveryRequest {
    private CategoryFilter filter;

    @Override
    public HereRequest setSearchCenter(GeoCoordinate center) {
        super.setSearchCenter(center);
        return this;
    }

    public HereRequest setCategoryFilter(CategoryFilter filter) {
        this.filter = filter;
        return this;
    }

    @Override
    boolean matches(PlaceTable.Place place) {
        return filter == null || filter.categories.isEmpty() || filter.categories.contains(place.category);
    }
}
