/*
 * Holds one track's MediaStore id and text fields, and can be passed between Android components as
 * a Parcelable. writeToParcel writes the id, artist, title, album and genre, and the
 * package-private Parcel constructor reads them back in that same order.
 */
package com.daldera.jellycar.RBMediaPlayer.ViewModel;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class AudioItem implements Parcelable
{
	private long audioId;
	private String title;
	private String artist;
	private String album;
	private String genre;
	private long duration;
	
	/**
	 * Constructor
	 * Empty constructor used for loading data through AudioLibrary.class
	 * sets and returns the data members per library item
	 */
	public AudioItem() 
	{
		
	}

	/**
	 * Android looks up this static CREATOR field by name when unparcelling an AudioItem.
	 */
	public static final Parcelable.Creator<AudioItem> CREATOR = new AudioItemCreator();

	/**
	 * Reads must follow writeToParcel's order exactly, since Parcel fields carry no names;
	 * reordering either side shifts values into the wrong fields.
	 */
	AudioItem(Parcel parcelObj)
	{
		
		audioId=parcelObj.readLong();
		artist=parcelObj.readString();
		title=parcelObj.readString();
		album=parcelObj.readString();
		genre=parcelObj.readString();

	}
	
	public long getAudioId() 
	{
		return audioId;
	}

	public void setAudioId(long audioId) 
	{
		this.audioId = audioId;
	}
	
	public void setTitle(String title)
	{
	    this.title = title;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setDuration(long duration)
	{
		this.duration = duration;
	}
	
	public void setArtist(String artist)
	{
	   this.artist = artist;
	}
	
	public String getArtist()
	{
		return this.artist;
	}
	
	public void setAlbum(String album)
	{
	    this.album = album;
	}
	
	public String getAlbum()
	{
		return this.album;
	}
	
	public void setGenre(String genre)
	{
	   this.genre = genre;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getGenre()
	{
		return this.genre;
	}
	
	
	public Uri getContentUri()
	{
		// Appends audioId to the external audio media URI, giving the MediaStore row URI for this
		// track.
		return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
		
	}
	


	@Override
	public void writeToParcel(Parcel parcelObj, int arg1) 
	{
		
		parcelObj.writeLong(getAudioId());
		parcelObj.writeString(getArtist());
		parcelObj.writeString(getTitle());
		parcelObj.writeString(getAlbum());
		parcelObj.writeString(getGenre());
	}

}
