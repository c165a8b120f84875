// Stand-in for the HERE map SDK (com.here.android.mpa.search.Category): the top-level place categories.
package com.here.android.mpa.search;

public class Category {
    public enum Global {
        ACCOMMODATION, ADMINISTRATIVE_AREAS_BUILDINGS, BUSINESS_SERVICES, EAT_DRINK, FACILITIES, GOING_OUT,
        LEISURE_OUTDOOR, NATURAL_GEOGRAPHICAL, SHOPPING, SIGHTS_MUSEUMS, TRANSPORT
    }
}
