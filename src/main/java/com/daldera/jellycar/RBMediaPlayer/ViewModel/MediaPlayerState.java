package com.daldera.jellycar.RBMediaPlayer.ViewModel;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The music screen's saved state: filter and repeat button states, list position, shuffle mode, the
 * selected track's URI and whether the player was initialized. It is not Parcelable; shuffleMode,
 * listPosition and initialized default to 0 or false until set.
 */
public class MediaPlayerState
{
	private int shuffleMode;
	private Bitmap artwork;
	private Uri trackUri;
	private String filterState;
	private boolean initialized;
	private String repeatState;
	private int listPosition;
	
	public MediaPlayerState()
	{
		
	}
	
	public int getShuffleMode() {
		return shuffleMode;
	}
	
	public void setShuffleMode(int shuffleMode) {
		this.shuffleMode = shuffleMode;
	}
	
	/**
	 * The bitmap has no getter here; only the track URI is readable.
	 */
	public void setArtwork(Bitmap artwork) {
		this.artwork = artwork;
	}
	
	public void setTrackUri(Uri trackUri) {
		this.trackUri = trackUri;
	}
	
	public void setFilterState(String filterState)
	{
	   this.filterState = filterState;
	}
	
	public void setInitialized(boolean initialized)
	{
	    this.initialized = initialized;
	}
	
	public String getFilterState()
	{
		return this.filterState;
	}
	
	public void setRepeatState(String repeatState)
	{
		this.repeatState = repeatState;
	}
	
	public void setListPosition(int listPosition)
	{
		this.listPosition = listPosition;
	}
	
	public String getRepeatState()
	{
		return this.repeatState;
	}
	
	public int getListPosition()
	{
		return this.listPosition;
	}

	public Uri getTrackUri()
	{
		return this.trackUri;
	}
}
