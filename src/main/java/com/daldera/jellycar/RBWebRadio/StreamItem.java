package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stream of a station. The directory marks streams that are down with status 0.
 */
public class StreamItem implements Parcelable {
    private String stream;
    private int bitrate;
    private int status;

    public StreamItem(String stream, int bitrate, int status) {
        this.stream = stream;
        this.bitrate = bitrate;
        this.status = status;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    StreamItem(Parcel in) {
        this.stream = in.readString();
        this.bitrate = in.readInt();
        this.status = in.readInt();
    }

    public String getUrl() {
        return stream;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stream);
        dest.writeInt(bitrate);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<StreamItem> CREATOR
            = new StreamItemCreator();
}
