/*
 * Holds one outer area of a venue level: its identifier, localized name, polygon coordinates,
 * accessor and image references, and the spaces inside it. getLevelIndex looks up the owning level
 * in the venue's level list. The level must therefore be set first, as Level.addOuterArea does.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolygon;

import java.util.ArrayList;
import java.util.List;

public class OuterArea extends Connector.Node{
    protected Level level;
    private String identifier;
    private List<AccessorRef> accessorRefs = new ArrayList<AccessorRef>();
    private List<ImageReference> imageReferences = new ArrayList<ImageReference>();
    private List<Space> spaces = new ArrayList<Space>();
    private LocalizedText localizedName = new LocalizedText();
    private List<GeoCoordinate> geometryCoordinates;

    OuterArea(){
    }

    @Override
    String getId(){return identifier;};

    void setIdentifier(String in_Id){
        identifier = in_Id;
    }

    void setAccessorRefs(List<AccessorRef> in_accessorRefs){
        accessorRefs = in_accessorRefs;
    }

    @Override
    int getLevelIndex() {
        // Levels are matched by identity and the result counts from the ground level. With three
        // levels and ground level 1, the third level gives 2 - 1 = 1.
        final List<Level> levels = level.getVenue().getLevels();
        for (int i = 0; i < levels.size(); ++i) {
            if (levels.get(i) == level) {
                return i - level.getVenue().getGroundLevel();
            }
        }
        // A level missing from the venue's list only logs a warning and returns 0, the same value
        // as the ground level.
        System.out.println("Warning, OuterArea " + identifier + " could not find its Level " + level);
        return 0;
    }

    void setImageReferences(List<ImageReference> in_imageReferences){
        imageReferences = in_imageReferences;
    }

    LocalizedText getLocalizedName(){return  localizedName;};

    void setSpaces(List<Space> spaces){
        this.spaces = spaces;
    }

    void setGeometryCoordinates(List<GeoCoordinate> in_geoCoordinates){
        geometryCoordinates = in_geoCoordinates;
    }

    public GeoPolygon getGeometry(){
        // Each call builds a new GeoPolygon from the stored list.
        return new GeoPolygon(geometryCoordinates);
    }

    public String getName(){
        return localizedName.get();
    }

    // The returned List<Space> is a copy, but the enclosed objects are the ones of the venue model;
    // modifications on them *will* affect the data structure inside the venue model.
    public List<Space> getSpaces(){
        List<Space> spaces1 = new ArrayList<Space>();
        for (Space space : spaces){
            spaces1.add(space);
        }
        return spaces1;
    }

}
