// Stand-in for the HERE map SDK (com.here.android.mpa.guidance.TrafficNotification): traffic events ahead on the route.
package com.here.android.mpa.guidance;

import java.util.ArrayList;
import java.util.List;

public class TrafficNotification {
    private final List<TrafficNotificationInfo> infoList;

    TrafficNotification(List<TrafficNotificationInfo> infoList) {
        this.infoList = new ArrayList<TrafficNotificationInfo>(infoList);
    }

    public List<TrafficNotificationInfo> getInfoList() {
        return infoList;
    }
}
