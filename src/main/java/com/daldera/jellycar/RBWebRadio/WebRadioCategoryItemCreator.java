/*
 * Lets Android's Parcelable machinery rebuild WebRadioCategoryItem objects from a Parcel and
 * create typed arrays of them during unmarshalling.
 */
package com.daldera.jellycar.RBWebRadio;

import android.os.Parcel;
import android.os.Parcelable;

final class WebRadioCategoryItemCreator implements Parcelable.Creator {

    public WebRadioCategoryItem createItem(Parcel paramParcel) {
        return new WebRadioCategoryItem(paramParcel);
    }

    public WebRadioCategoryItem[] createArray(int paramInt) {
        return new WebRadioCategoryItem[paramInt];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel) {
        // Delegates to the WebRadioCategoryItem(Parcel) constructor, which must read values in the
        // order they were written.
        return createItem(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt) {
        // The returned array is sized as asked and holds only nulls.
        return createArray(paramInt);
    }

}
