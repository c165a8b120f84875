/*
 * Lets Android's Parcelable machinery rebuild WebRadioCountryItem objects from a Parcel and create
 * typed arrays of them during unmarshalling.
 */
package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

final class WebRadioCountryItemCreator implements Parcelable.Creator {

    public WebRadioCountryItem createItem(Parcel paramParcel) {
        return new WebRadioCountryItem(paramParcel);
    }

    public WebRadioCountryItem[] createArray(int paramInt) {
        return new WebRadioCountryItem[paramInt];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel) {
        // Delegates to the WebRadioCountryItem(Parcel) constructor, which must read values in the
        // order they were written.
        return createItem(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt) {
        // The returned array is sized as asked and holds only nulls.
        return createArray(paramInt);
    }

}
