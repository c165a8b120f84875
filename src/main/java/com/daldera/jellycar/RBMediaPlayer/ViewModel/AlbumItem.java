package com.daldera.jellycar.RBMediaPlayer.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable album record built by AlbumQuery from one music track row.
 */
public class AlbumItem implements Parcelable
{
	private long albumId;
	private String albumName;
	private String title;
	private String artist;

	public static final Parcelable.Creator<AlbumItem> CREATOR = new AlbumItemCreator();

	public AlbumItem(long albumId, String albumName, String title, String artist)
	{
		this.albumId = albumId;
		this.albumName = albumName;
		this.title = title;
		this.artist = artist;
	}

	AlbumItem(Parcel parcelObj)
	{
		// The read order must match writeToParcel: id, album name, title, artist.
		albumId = parcelObj.readLong();
		albumName = parcelObj.readString();
		title = parcelObj.readString();
		artist = parcelObj.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcelObj, int flags)
	{
		parcelObj.writeLong(albumId);
		parcelObj.writeString(albumName);
		parcelObj.writeString(title);
		parcelObj.writeString(artist);
	}
}
