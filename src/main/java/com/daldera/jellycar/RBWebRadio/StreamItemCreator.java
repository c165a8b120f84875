/*
 * Lets Android's Parcelable machinery rebuild StreamItem objects from a Parcel and allocate typed
 * arrays of them when they are unmarshalled.
 */
package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

final class StreamItemCreator implements Parcelable.Creator {

    public StreamItem createItem(Parcel paramParcel) {
        return new StreamItem(paramParcel);
    }

    public StreamItem[] createArray(int paramInt) {
        return new StreamItem[paramInt];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel) {
        // Delegates to the StreamItem(Parcel) constructor, which must read values in the order
        // they were written.
        return createItem(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt) {
        // Returns a StreamItem array of the requested length with every slot null.
        return createArray(paramInt);
    }

}
