/*
 * Gson type token for ArrayList<StationRecord>, so a JSON array deserializes into StationRecord
 * elements.
 */
package com.daldera.jellycar.RBUtils;

import com.daldera.jellycar.feed.model.StationRecord;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class WebradioListType extends TypeToken<ArrayList<StationRecord>> {
    final AppSettings settings;

    WebradioListType(AppSettings settings) {
        super();
        this.settings = settings;
    }
}
