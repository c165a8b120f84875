/*
 * Keeps icon URLs keyed by zoom level and tracks the lowest and highest levels that hold a URL.
 * setIconUrls clears everything and feeds each entry through setUrlForZoomLevel, which keeps those
 * bounds current. getUrlAtZoomLevel searches only within the bounds, falling back to lower levels.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.HashMap;
import java.util.Map;

class ImageReference {

    public String    id;
    public GeoCoordinate    center;
    public String    defaultIconUrl;
    public int      priority = 20;
    private Map<Integer, String> urlsByZoomLevel = new HashMap<Integer, String>();
    /**
     * MAX_VALUE here and MIN_VALUE in maxZoomLevel mark the empty state, so the first non-null URL
     * sets both bounds.
     */
    private int minZoomLevel = Integer.MAX_VALUE;
    private int maxZoomLevel = Integer.MIN_VALUE;

    ImageReference(){
    }

    public ImageReference(ImageReference other1) {
        id = other1.id;
        center = new GeoCoordinate(other1.center);
        defaultIconUrl = other1.defaultIconUrl;
        priority = other1.priority;
        urlsByZoomLevel = new HashMap<Integer, String>(other1.urlsByZoomLevel);
        minZoomLevel = other1.minZoomLevel;
        maxZoomLevel = other1.maxZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    /**
     * Steps down from the requested level to minZoomLevel and returns the first non-null URL. With
     * URLs at 10 and 14, a request for 13 tries 13, 12 and 11, then returns the URL at 10;
     * requests for 15 or 9 give null.
     */
    public String getUrlAtZoomLevel(int in_requestedZoomLevel){
        String foundUrl = null;
        int requestedZoomLevel = in_requestedZoomLevel;
        if (requestedZoomLevel <= maxZoomLevel){
            while (requestedZoomLevel >= minZoomLevel){
                foundUrl = urlsByZoomLevel.get(requestedZoomLevel);
                if (foundUrl != null) return foundUrl;
                requestedZoomLevel--;
            }
            return null;  // Not found.
        }

        return null;
    }

    public void setIconUrls(Map<Integer, String> iconUrls){
        // Remove all previous entries.
        urlsByZoomLevel.clear();
        minZoomLevel = Integer.MAX_VALUE;
        maxZoomLevel = Integer.MIN_VALUE;

        if (iconUrls!=null ){
            for (Integer index : iconUrls.keySet()) {
                setUrlForZoomLevel(index.intValue(), iconUrls.get(index));
            }
        }
    }

    public void setUrlForZoomLevel(int zoomLevel, String iconUrl){
        urlsByZoomLevel.put(zoomLevel, iconUrl);
        // A null URL stays in the map as an entry. If it sat on a bound, that bound moves inward
        // past levels without a URL, so clearing the only entry at 5 leaves min 6 and max 5.
        if (iconUrl == null) {
            if (zoomLevel <= minZoomLevel) {
                while (minZoomLevel <= maxZoomLevel && urlsByZoomLevel.get(minZoomLevel) == null) {
                    minZoomLevel++;
                }
            } else if (zoomLevel >= maxZoomLevel) {
                while (minZoomLevel <= maxZoomLevel && urlsByZoomLevel.get(maxZoomLevel) == null) {
                    maxZoomLevel--;
                }
            }
        } else {
            if (zoomLevel < minZoomLevel) {
                minZoomLevel = zoomLevel;
            }
            if (zoomLevel > maxZoomLevel) {
                maxZoomLevel = zoomLevel;
            }
        }
    }
}
