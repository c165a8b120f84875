/*
 * Plain record of a level's background image: scale, zoom level, opacity, rotation, source URL and
 * geographic center.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

class BackgroundImageReference {
    public String id = null;
    public Level parent;
    
    public float xScale;
    public float yScale;
    public float zoomlevel;
    public float alpha;
    public float rotation;
    public String url;
    public GeoCoordinate center;
}
