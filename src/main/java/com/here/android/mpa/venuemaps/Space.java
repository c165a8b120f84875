/*
 * Models a space on a level, with a name, content, geometry, child spaces and references; it
 * cannot be created without a level. Its level index is computed as for OuterArea, relative to the
 * venue's ground level, and its geometry is handed out as a fresh copy.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Space extends PlaceArea {

    private String identifier = null;
    private LocalizedText localizedName = new LocalizedText();
    private Level level = null;
    private boolean enabled = false;
    private Content content = null;
    private List<AccessorRef> accessorRefs = new ArrayList<AccessorRef>();
    private List<ImageReference> imageReferences = new ArrayList<ImageReference>();
    private List<Space> childSpaces = new ArrayList<Space>();

    Map<String, String> properties = new HashMap<String, String>();
    List<GeoCoordinate> geometry = new ArrayList<GeoCoordinate>();

    Space(Level in_level){
        if (in_level!=null){
            level = in_level;
        }
        else{
            // The level is required because getLevelIndex dereferences it.
            throw new NullPointerException("Need space level.");
        }
    }

    @Override
    String getId(){return identifier;};
    void setContent(Content in_content){content = in_content;};
    void setIdentifier(String in_id){identifier = in_id;};
    /**
     * The list is stored as given, not copied, so later changes made by the caller show up in the
     * next getGeometry result.
     */
    void setGeometry(List<GeoCoordinate> in_geometry){geometry = in_geometry;};
    void setEnabled(boolean in_enabled){enabled = in_enabled;}
    @Override
    int getLevelIndex() {
        final List<Level> levels = level.getVenue().getLevels();
        for (int i = 0; i < levels.size(); ++i) {
            if (levels.get(i) == level) {
                return i - level.getVenue().getGroundLevel();
            }
        }
        System.out.println("Warning, Space " + identifier + " could not find its Level " + level);
        return 0;
    }
    void setAccessorRefs(List<AccessorRef> in_accessorRefs){accessorRefs = in_accessorRefs;};
    LocalizedText getLocalizedName(){return localizedName;};
    void setImageReferences(List<ImageReference> in_imageReferences){imageReferences = in_imageReferences;};
    /**
     * Returns the live list, so changes made by callers alter this space's children.
     */
    List<Space> getChildSpaces(){return childSpaces;}
    public Content getContent(){return content;};
    public List<GeoCoordinate> getGeometry(){
        List<GeoCoordinate> geometryCopy = null;
        if (geometry==null){
            geometryCopy = null;
        }
        else{
            geometryCopy = new ArrayList<GeoCoordinate>();
            for (GeoCoordinate coord : geometry){
                // Each coordinate is rebuilt from its latitude and longitude, so callers cannot
                // alter the stored geometry through the returned points; a null geometry returns
                // null.
                geometryCopy.add(new GeoCoordinate(coord.getLatitude(), coord.getLongitude()));
            }
        }
        return geometryCopy;
    }
}
