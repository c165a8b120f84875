package com.daldera.jellycar.RBUtils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One truck timer log entry (date and message); the log file list uses the date for the file name.
 */
public class LogEntryItem implements Parcelable {

    public static final Parcelable.Creator CREATOR = new LogEntryItemCreator();

    private String date;
    private String message;

    public LogEntryItem() {
    }

    LogEntryItem(Parcel source) {
        date = source.readString();
        message = source.readString();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(message);
    }
}
