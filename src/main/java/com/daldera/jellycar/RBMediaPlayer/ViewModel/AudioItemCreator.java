/*
 * Unparcels AudioItem objects through its package-private Parcel constructor, which requires
 * sharing its package, and allocates typed arrays.
 */
package com.daldera.jellycar.RBMediaPlayer.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioItemCreator implements Parcelable.Creator<AudioItem>
{
    public AudioItem createFromParcel(Parcel parcelObj)
    {
        return new AudioItem(parcelObj);
    }
    
    public AudioItem[] newArray(int size)
    {
        return new AudioItem[size];
    }
}
