package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A station exchanged between the service and the screen: its name, country and the streams it
 * can be played from. The field names are the keys of the directory's JSON.
 */
public class WebRadioItem implements Parcelable {
    private String id;
    private String name;
    private String country;
    private String slug;
    private String website;
    private ArrayList<StreamItem> streams;

    public WebRadioItem(String id, String name, String country, String slug, String website, ArrayList<StreamItem> streams) {
        this.id = id;
        this.name = name;
        this.country = country;
        this.slug = slug;
        this.website = website;
        this.streams = streams;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    WebRadioItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.country = in.readString();
        this.slug = in.readString();
        this.website = in.readString();
        this.streams = in.createTypedArrayList(StreamItem.CREATOR);
    }

    public String getName() {
        return name;
    }

    public ArrayList<StreamItem> getStreams() {
        return streams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(country);
        dest.writeString(slug);
        dest.writeString(website);
        dest.writeTypedList(streams);
    }

    public static final Parcelable.Creator<WebRadioItem> CREATOR
            = new WebRadioItemCreator();
}
