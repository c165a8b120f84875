/*
 * Parcelable creator for ResponseItem: createFromParcel rebuilds an item through its Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

final class ResponseItemCreator implements Parcelable.Creator<ResponseItem> {

	public ResponseItem createItem(Parcel source) {
		return new ResponseItem(source);
	}

	public ResponseItem[] createItemArray(int count) {
		return new ResponseItem[count];
	}

	@Override
	public ResponseItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public ResponseItem[] newArray(int size) {
		return createItemArray(size);
	}
}
