/*
 * Parcelable holder for one media-store image ID; getUri turns the ID into a content URI under the
 * external images collection, and the parcel form is that single long.
 */
package com.daldera.jellycar.RBImageGallery.Activities.ViewModel;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class ImageItem implements Parcelable {
	
	private long id;
	
	public ImageItem(long idI) {
		this.id = idI;
	}
	
	public long getId() {
		return id;
	}
	
	public Uri getUri() {
		// For example, id 42 gives the external images content URI with /42 appended.
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}
	
	public static final Parcelable.Creator<ImageItem> CREATOR = new ImageItemCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(getId());
    }

    /**
     * Reads the same single long that writeToParcel writes, so the two must stay in step.
     */
    ImageItem(Parcel in) {
        id = in.readLong();
    }

}
