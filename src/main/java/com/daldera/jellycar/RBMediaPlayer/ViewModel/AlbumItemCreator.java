/*
 * Rebuilds AlbumItem objects from a Parcel through AlbumItem's Parcel constructor, and allocates
 * typed arrays for Android's Parcelable handling.
 */
package com.daldera.jellycar.RBMediaPlayer.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumItemCreator implements Parcelable.Creator<AlbumItem>
{
    public AlbumItem createFromParcel(Parcel parcelObj)
    {
        return new AlbumItem(parcelObj);
    }
    
    public AlbumItem[] newArray(int size)
    {
        return new AlbumItem[size];
    }
}
