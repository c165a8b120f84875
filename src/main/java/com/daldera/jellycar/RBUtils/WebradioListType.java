package com.daldera.jellycar.RBUtils;

import com.daldera.jellycar.feed.model.StationRecord;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class WebradioListType extends TypeToken<ArrayList<StationRecord>> {
    final Settings2 settings;

    WebradioListType(Settings2 settings2) {
        super();
        this.settings = settings2;
    }
}
