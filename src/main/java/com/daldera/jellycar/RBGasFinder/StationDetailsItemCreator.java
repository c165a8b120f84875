/*
 * Parcelable creator for StationDetailsItem: createFromParcel rebuilds an item through its Parcel
 * constructor, and newArray returns an array of the requested size whose slots are all null.
 */
package com.daldera.jellycar.RBGasFinder;

import android.os.Parcel;
import android.os.Parcelable;

final class StationDetailsItemCreator implements Parcelable.Creator<StationDetailsItem> {

	public StationDetailsItem createItem(Parcel source) {
		return new StationDetailsItem(source);
	}

	public StationDetailsItem[] createItemArray(int count) {
		return new StationDetailsItem[count];
	}

	@Override
	public StationDetailsItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public StationDetailsItem[] newArray(int size) {
		return createItemArray(size);
	}
}
