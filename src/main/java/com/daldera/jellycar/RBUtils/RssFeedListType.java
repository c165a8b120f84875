package com.daldera.jellycar.RBUtils;

import com.daldera.jellycar.feed.model.FeedEntry;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RssFeedListType extends TypeToken<ArrayList<FeedEntry>> {
    final Settings2 settings;

    RssFeedListType(Settings2 settings2) {
        super();
        this.settings = settings2;
    }
}
