package com.daldera.jellycar.RBUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class WeatherHistoryListType extends TypeToken<ArrayList<String>> {
    final Settings2 settings;

    WeatherHistoryListType(Settings2 settings2) {
        super();
        this.settings = settings2;
    }
}
