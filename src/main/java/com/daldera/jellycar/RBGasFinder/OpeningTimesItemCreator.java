package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is a creator class for creation of OpeningTimes Parcel objects.
 */

final class OpeningTimesItemCreator implements Parcelable.Creator<OpeningTimesItem> {

    /**
     * Delegates to the OpeningTimesItem parcel constructor, which belongs to the same package.
     */
    @Override
    public OpeningTimesItem createFromParcel(Parcel parcel) {
        return new OpeningTimesItem(parcel);
    }

    @Override
    public OpeningTimesItem[] newArray(int i) {
        return new OpeningTimesItem[i];
    }
}
