package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre of the directory. Its id is sent back as the CATEGORY_ID string extra.
 */
public class WebRadioCategoryItem implements Parcelable {
    private String id;
    private String name;
    private String title;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    WebRadioCategoryItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<WebRadioCategoryItem> CREATOR
            = new WebRadioCategoryItemCreator();
}
