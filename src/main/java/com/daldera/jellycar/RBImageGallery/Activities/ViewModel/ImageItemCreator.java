package com.daldera.jellycar.RBImageGallery.Activities.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind ImageItem.CREATOR, so parcel reads go through the Parcel constructor.
 */
final class ImageItemCreator implements Parcelable.Creator<ImageItem>
{
    public ImageItem createFromParcel(Parcel parcelObj)
    {
        return new ImageItem(parcelObj);
    }

    public ImageItem[] newArray(int size)
    {
        return new ImageItem[size];
    }
}
