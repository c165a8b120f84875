/*
 * Holds a venue's name and geographic bounding box, filled in by the package-private constructor
 * and setters and read through the public getters.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoBoundingBox;

public class VenueInfo {
    private GeoBoundingBox boundingBox;
    private String name;
    VenueInfo(String name, GeoBoundingBox boundingBox) {
        setName(name);
        setBoundingBox(boundingBox);
    }
    void setBoundingBox(GeoBoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }
    void setName(String name) {
        this.name = name;
    }
    public GeoBoundingBox getBoundingBox() {
        return boundingBox;
    }
    public String getName() {
        return name;
    }
    @Override
    public int hashCode() {
        // The hash depends only on the name, and a null name makes this throw
        // NullPointerException.
        return name.hashCode();
    }
   
}
