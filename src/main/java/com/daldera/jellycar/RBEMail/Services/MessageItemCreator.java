/*
 * Rebuilds MessageItem objects from a parcel through its package-private parcel constructor and
 * supplies typed arrays. FolderItem uses it to read its message list.
 */
package com.daldera.jellycar.RBEMail.Services;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageItemCreator implements Parcelable.Creator {
    public MessageItem createFromParcel(Parcel in) {
        return new MessageItem(in);
    }

    public MessageItem[] newArray(int size) {
        return new MessageItem[size];
    }
}
