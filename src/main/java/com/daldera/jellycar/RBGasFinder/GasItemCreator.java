package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is a creator class for creation of GasItem Parcel objects.
 */

final class GasItemCreator implements Parcelable.Creator<GasItem> {
    /**
     * Rebuilds a GasItem from a parcel by way of its package-private constructor.
     */
    @Override
    public GasItem createFromParcel(Parcel in) {
        return new GasItem(in);
    }

    @Override
    public GasItem[] newArray(int size) {
        return new GasItem[size];
    }
}
