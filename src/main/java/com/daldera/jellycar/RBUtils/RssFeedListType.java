/*
 * Gson type token for ArrayList<FeedEntry>, so a JSON list deserializes into FeedEntry elements
 * rather than generic maps.
 */
package com.daldera.jellycar.RBUtils;

import com.daldera.jellycar.feed.model.FeedEntry;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RssFeedListType extends TypeToken<ArrayList<FeedEntry>> {
    final AppSettings settings;

    RssFeedListType(AppSettings settings) {
        super();
        this.settings = settings;
    }
}
