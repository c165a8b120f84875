/*
 * Parcelable creator for caller items. createFromParcel builds one item through the item's parcel
 * constructor, and newArray allocates an empty typed array; each delegates to a small helper
 * method.
 */
package com.daldera.jellycar.RBBluetooth.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Custom LatestCallerItemCreator that helps unparceling LatestCallerItem objects.
 */
final class LatestCallerItemCreator implements Parcelable.Creator<LatestCallerItem> {
    public LatestCallerItem createItem(Parcel parcel) {
        return new LatestCallerItem(parcel);
    }

    public LatestCallerItem[] newItemArray(int size) {
        return new LatestCallerItem[size];
    }

    @Override
    public LatestCallerItem createFromParcel(Parcel source) {
        return this.createItem(source);
    }

    @Override
    public LatestCallerItem[] newArray(int size) {
        return this.newItemArray(size);
    }
}
