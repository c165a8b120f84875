/*
 * Gson type token for ArrayList<String>, giving Gson the full generic list type at runtime.
 */
package com.daldera.jellycar.RBUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class WeatherHistoryListType extends TypeToken<ArrayList<String>> {
    final AppSettings settings;

    WeatherHistoryListType(AppSettings settings) {
        super();
        this.settings = settings;
    }
}
