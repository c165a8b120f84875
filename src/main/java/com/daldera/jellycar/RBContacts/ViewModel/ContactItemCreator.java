/*
 * Rebuilds ContactItem objects from a Parcel for Android's Parcelable system; createFromParcel and
 * newArray hand off to public helpers that call the ContactItem(Parcel) constructor or allocate
 * the array.
 */
package com.daldera.jellycar.RBContacts.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactItemCreator implements Parcelable.Creator<ContactItem> {
	@Override
	public ContactItem createFromParcel(Parcel in) {
		return this.createItem(in);
	}
	@Override
	public ContactItem[] newArray(int size) {
		return this.createArray(size);
	}
	public ContactItem createItem(Parcel parcel) {
		return new ContactItem(parcel);
	}
	public ContactItem[] createArray (int size) {
		return new ContactItem[size];
	}
}
