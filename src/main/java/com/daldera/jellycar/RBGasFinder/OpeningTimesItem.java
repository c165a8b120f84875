package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the opening times of a gas station: the days it applies to and its opening hours.
 */

public class OpeningTimesItem implements Parcelable {
    /**
     * The creator for this Parcelable class.
     */
    public static final Parcelable.Creator<OpeningTimesItem> CREATOR = new OpeningTimesItemCreator();
    private String text;
    private String start;
    private String end;

    /**
     * Is internally called when this Object is parsed to a Parcelable Object.
     * @param in The Parcel holding all data of the serialized Object.
     */
    OpeningTimesItem(Parcel in) {
        text = in.readString();
        start = in.readString();
        end = in.readString();
    }

    /**
     * Returns the days this entry applies to.
     * @return String, e.g. "Mo-Fr".
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the opening time of this entry.
     * @return String, e.g. "06:00:00".
     */
    public String getStart() {
        return start;
    }

    /**
     * Returns the closing time of this entry.
     * @return String, e.g. "22:00:00".
     */
    public String getEnd() {
        return end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getText());
        dest.writeString(getStart());
        dest.writeString(getEnd());
    }
}
