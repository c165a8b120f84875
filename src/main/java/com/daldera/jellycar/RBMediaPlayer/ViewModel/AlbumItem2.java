package com.daldera.jellycar.RBMediaPlayer.ViewModel;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Plain album holder for lists. It is not Parcelable; trackCount, year and checked default to 0 or
 * false until set.
 */
public class AlbumItem2
{
	private int trackCount;
	private Bitmap artwork;
	private Uri artworkUri;
	private String artist;
	private boolean checked;
	private String albumName;
	private int year;
	
	public AlbumItem2()
	{
		
	}
	
	public int getTrackCount() {
		return trackCount;
	}
	
	public void setTrackCount(int trackCount) {
		this.trackCount = trackCount;
	}
	
	/**
	 * The bitmap has no getter here; only the artwork URI is readable.
	 */
	public void setArtwork(Bitmap artwork) {
		this.artwork = artwork;
	}
	
	public void setArtworkUri(Uri artworkUri) {
		this.artworkUri = artworkUri;
	}
	
	public void setArtist(String artist)
	{
	   this.artist = artist;
	}
	
	public void setChecked(boolean checked)
	{
	    this.checked = checked;
	}
	
	public String getArtist()
	{
		return this.artist;
	}
	
	public void setAlbumName(String albumName)
	{
		this.albumName = albumName;
	}
	
	public void setYear(int year)
	{
		this.year = year;
	}
	
	public String getAlbumName()
	{
		return this.albumName;
	}
	
	public int getYear()
	{
		return this.year;
	}

	public Uri getArtworkUri()
	{
		return this.artworkUri;
	}
}
