package com.daldera.jellycar.feed.model;

/**
 * A favourite web radio station: its title and stream address. Stored with Gson under
 * WEBRADIO_CONFIG_ITEM, so the field names are the stored keys.
 */
public class StationRecord {

    private String title;
    private String url;

    public StationRecord(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
