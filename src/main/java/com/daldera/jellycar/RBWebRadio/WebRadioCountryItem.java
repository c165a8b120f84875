package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country entry exchanged between the service and the screen.
 */
public class WebRadioCountryItem implements Parcelable {
    private String countryCode;

    public String getName() {
        return name;
    }

    private String name;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getId() {
        return id;
    }

    private int id;

    /**
     * Reads the fields in the order writeToParcel writes them: name first, then id, then country code.
     */
    WebRadioCountryItem(Parcel in) {
        this.name =  in.readString();
        this.id =  in.readInt();
        this.countryCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them
        dest.writeString(getName());
        dest.writeInt(getId());
        dest.writeString(getCountryCode());

    }

    public static final Parcelable.Creator<WebRadioCountryItem> CREATOR
            = new WebRadioCountryItemCreator();
}
