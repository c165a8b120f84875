package com.here.android.mpa.venuemaps;

import com.nokia.maps.annotation.HybridPlus;

/**
 * Base class for areas that exist on a single level of a venue.
 */
abstract class PlaceArea extends Connector.Node{

    /* Abstract base class for areas that exist on a specific level of a venue. */

    @HybridPlus
    public static final int LEVEL_INDEX_INVALID  =  Integer.MAX_VALUE;
};
