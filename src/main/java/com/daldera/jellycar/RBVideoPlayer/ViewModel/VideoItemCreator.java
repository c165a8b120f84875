package com.daldera.jellycar.RBVideoPlayer.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind VideoItem.CREATOR, so parcel reads go through the Parcel constructor.
 */
final class VideoItemCreator implements Parcelable.Creator<VideoItem>
{
    public VideoItem createFromParcel(Parcel parcelObj)
    {
        return new VideoItem(parcelObj);
    }

    public VideoItem[] newArray(int size)
    {
        return new VideoItem[size];
    }
}
