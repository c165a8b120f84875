/*
 * Lets Android's Parcelable machinery rebuild WebRadioItem objects from a Parcel and create typed
 * arrays of them during unmarshalling.
 */
package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

final class WebRadioItemCreator implements Parcelable.Creator {

    public WebRadioItem createItem(Parcel paramParcel) {
        return new WebRadioItem(paramParcel);
    }

    public WebRadioItem[] createArray(int paramInt) {
        return new WebRadioItem[paramInt];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel) {
        // Delegates to the WebRadioItem(Parcel) constructor, which must read values in the order
        // they were written.
        return createItem(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt) {
        // Returns a WebRadioItem array of that length with all slots null.
        return createArray(paramInt);
    }

}
