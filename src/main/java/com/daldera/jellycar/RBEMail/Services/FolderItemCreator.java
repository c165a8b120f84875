/*
 * Rebuilds FolderItem objects from a parcel through FolderItem's package-private parcel
 * constructor, and sizes arrays of them.
 */
package com.daldera.jellycar.RBEMail.Services;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderItemCreator implements Parcelable.Creator {
    public FolderItem createFromParcel(Parcel in) {
        return new FolderItem(in);
    }

    public FolderItem[] newArray(int size) {
        return new FolderItem[size];
    }
}
