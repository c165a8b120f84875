package com.daldera.jellycar.RBVideoPlayer.ViewModel;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * Parcelable video record from the MediaStore; getContentUri builds a playable URI from the id.
 */
public class VideoItem implements Parcelable
{
	private long videoId;
	private String artist;
	private String title;
	private String album;
	private long duration;

	public static final Parcelable.Creator<VideoItem> CREATOR = new VideoItemCreator();

	public VideoItem(long videoId, String artist, String title, String album, long duration)
	{
		this.videoId = videoId;
		this.artist = artist;
		this.title = title;
		this.album = album;
		this.duration = duration;
	}

	VideoItem(Parcel parcelObj)
	{
		// The read order must match writeToParcel: id, artist, title, album, duration.
		this(parcelObj.readLong(), parcelObj.readString(), parcelObj.readString(), parcelObj.readString(), parcelObj.readLong());
	}

	public long getId()
	{
		return videoId;
	}

	public String getTitle()
	{
		return title;
	}

	public String getArtist()
	{
		return artist;
	}

	public Uri getContentUri()
	{
		return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcelObj, int flags)
	{
		parcelObj.writeLong(videoId);
		parcelObj.writeString(artist);
		parcelObj.writeString(title);
		parcelObj.writeString(album);
		parcelObj.writeLong(duration);
	}
}
