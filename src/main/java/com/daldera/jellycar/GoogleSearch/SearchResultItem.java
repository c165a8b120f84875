package com.daldera.jellycar.GoogleSearch;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One search result: the page's URL, its snippet and its title.
 */
public class SearchResultItem implements Parcelable, Serializable {

    private final String url;
    private final String description;
    private final String title;

    public static final Parcelable.Creator<SearchResultItem> CREATOR = new SearchResultItemCreator();

    public SearchResultItem(String url, String description, String title) {
        this.url = url;
        this.description = description;
        this.title = title;
    }

    SearchResultItem(Parcel in) {
        // Same order as writeToParcel.
        url = in.readString();
        description = in.readString();
        title = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(title);
    }
}
