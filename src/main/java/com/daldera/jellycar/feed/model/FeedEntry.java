package com.daldera.jellycar.feed.model;

/**
 * A configured RSS feed: its title and address. Stored with Gson under RSS_CONFIG_ITEM, so the
 * field names are the stored keys.
 */
public class FeedEntry {

    private String title;
    private String url;

    public FeedEntry(String title, String url) {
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
