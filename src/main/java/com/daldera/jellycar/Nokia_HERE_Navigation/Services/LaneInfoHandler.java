/*
 * Receives the navigation manager's lane information show and hide callbacks and passes the lane
 * list, and on show the road surface coordinate, unchanged to the base listener.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import com.here.android.mpa.guidance.LaneInfo;
import com.here.android.mpa.guidance.NavigationManager;

import java.util.List;

/**
 * Stellt Informationen zu Spuren bereit
 */
class LaneInfoHandler extends NavigationManager.LaneInfoListener {

    final NokiaHereNavigationService parent;

    LaneInfoHandler(final NokiaHereNavigationService parent) {
        this.parent = parent;
    }

    @Override
    public void onHideLaneInfo(List<LaneInfo> laneInformation) {
        super.onHideLaneInfo(laneInformation);
    }

    /**
     * The coordinate arrives as a fully qualified GeoCoordinate type alongside the list of lane
     * entries and is forwarded together with it.
     */
    @Override
    public void onShowLaneInfo(List<LaneInfo> laneInformation, com.here.android.mpa.common.GeoCoordinate currentRoadSurface) {
        super.onShowLaneInfo(laneInformation, currentRoadSurface);
    }
}
