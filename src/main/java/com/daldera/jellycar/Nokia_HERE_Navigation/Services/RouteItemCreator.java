/*
 * Acts as the Parcelable factory behind RouteItem.CREATOR. The untyped newArray and
 * createFromParcel methods delegate to typed helpers that build a RouteItem from a Parcel or a
 * RouteItem array of the requested size.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Services;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Erzeugt RouteItems aus einem Parcel und Arrays von RouteItems
 */
final class RouteItemCreator implements Parcelable.Creator {
    public RouteItem createItem(Parcel in) {
        return new RouteItem(in);
    }

    public RouteItem[] createArray(int size) {
        return new RouteItem[size];
    }

    @Override
    public Object[] newArray(int size) {
        // An array of size 0 is valid, and every slot of the new array starts as null.
        return createArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }
}
