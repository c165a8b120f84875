package com.here.android.mpa.venuemaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Level {

    private BackgroundImageReference backgroundImageReference = null;
    private List<OuterArea> outerAreas = new ArrayList<OuterArea>();

    private Venue venue;
    private Set<List<Integer>> keySets;

    Map<String, String> properties = new HashMap<String, String>();

    Level(){
    }

    Venue getVenue(){return venue;};

    void setBackgroundImageReference(BackgroundImageReference in_backgroundImageReference){
        backgroundImageReference = in_backgroundImageReference;
    }

    /**
     * Adding an outer area claims it for this level; adding the same area again is ignored and
     * does not reset its level.
     */
    void addOuterArea(OuterArea outerArea){
        if (!outerAreas.contains(outerArea)) {
            outerArea.level = this;
            outerAreas.add(outerArea);
        }
    };

    void setVenue(Venue in_venue){ venue = in_venue;};
    void setKeySets(Set<List<Integer>> in_keySets){
        keySets = in_keySets;
    }

    // The returned List<OuterArea> is a copy, but the enclosed objects are the ones of the venue model;
    // modifications on them *will* affect the data structure inside the venue model.
    public List<OuterArea> getOuterAreas(){
        // Building a new list means callers cannot add or remove areas from the level through the
        // result.
        List<OuterArea> outerAreas1 = new ArrayList<OuterArea>();
        for (OuterArea outerArea : outerAreas){
            outerAreas1.add(outerArea);
        }

        return outerAreas1;
    }

}
