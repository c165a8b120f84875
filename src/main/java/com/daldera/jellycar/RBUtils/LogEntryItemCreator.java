/*
 * Parcelable.Creator for LogEntryItem: createFromParcel rebuilds an item through its Parcel
 * constructor, and newArray returns a LogEntryItem array of the requested length with null slots.
 */
package com.daldera.jellycar.RBUtils;

import android.os.Parcel;
import android.os.Parcelable;

final class LogEntryItemCreator implements Parcelable.Creator {
    public LogEntryItem parseItem( Parcel source)
    {
        return new LogEntryItem(source);
    }
    public LogEntryItem[] newItemArray(int count)
    {
        return new LogEntryItem[count];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newItemArray(i);
    }

}
