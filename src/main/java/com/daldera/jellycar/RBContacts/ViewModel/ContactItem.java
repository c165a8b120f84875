package com.daldera.jellycar.RBContacts.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone book entry: display name, the last phone number and e-mail address read for it, and
 * whether it was tapped in the list.
 */
public class ContactItem implements Parcelable {
	public static final Parcelable.Creator<ContactItem> CREATOR = new ContactItemCreator();

	private String name;
	private String number;
	private String email;
	private boolean selected;

	public ContactItem() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public ContactItem(Parcel in) {
		name = in.readString();
		number = in.readString();
		email = in.readString();
		selected = in.readInt() != 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void select() {
		selected = true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(number);
		dest.writeString(email);
		dest.writeInt(selected ? 1 : 0);
	}
}
