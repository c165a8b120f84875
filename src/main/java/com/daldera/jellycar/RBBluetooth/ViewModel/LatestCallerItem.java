package com.daldera.jellycar.RBBluetooth.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call log row as read by CallLogReader; every column is kept as the provider's text.
 */
public class LatestCallerItem implements Parcelable {
    public static final Parcelable.Creator<LatestCallerItem> CREATOR = new LatestCallerItemCreator();

    private String cachedName;
    private String cachedNumberType;
    private String number;
    private String time;
    private String duration;
    private String type;

    public LatestCallerItem(String cachedName, String cachedNumberType, String number, String time,
                            String duration, String type) {
        this.cachedName = cachedName;
        this.cachedNumberType = cachedNumberType;
        this.number = number;
        this.time = time;
        this.duration = duration;
        this.type = type;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public LatestCallerItem(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString());
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cachedName);
        dest.writeString(cachedNumberType);
        dest.writeString(number);
        dest.writeString(time);
        dest.writeString(duration);
        dest.writeString(type);
    }
}
