/*
 * Rebuilds SearchResultItem objects from a Parcel for Android's Parcelable mechanism. Each
 * interface method delegates to a public helper.
 */
package com.daldera.jellycar.GoogleSearch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A {@link Parcelable.Creator} for {@link SearchResultItem}
 *
 */
final class SearchResultItemCreator implements
		Parcelable.Creator<SearchResultItem> {

	@Override
	public SearchResultItem createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public SearchResultItem[] newArray(int size) {
		return createItemArray(size);
	}

	/**
	 * Creates an array of the requested size with every slot null.
	 */
	public SearchResultItem[] createItemArray(int size) {
		return new SearchResultItem[size];
	}

	/**
	 * All field reading is left to the SearchResultItem(Parcel) constructor.
	 */
	public SearchResultItem createItem(Parcel parcel) {
		return new SearchResultItem(parcel);
	}
}
