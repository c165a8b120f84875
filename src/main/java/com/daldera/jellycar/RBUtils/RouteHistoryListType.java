/*
 * Gson type token for ArrayList<RecentRouteEntry>, letting JSON be read back into a list that
 * keeps this element type.
 */
package com.daldera.jellycar.RBUtils;

import com.daldera.jellycar.Nokia_HERE_Navigation.Services.RecentRouteEntry;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RouteHistoryListType extends TypeToken<ArrayList<RecentRouteEntry>> {
    final AppSettings settings;

    RouteHistoryListType(AppSettings settings) {
        super();
        this.settings = settings;
    }
}
