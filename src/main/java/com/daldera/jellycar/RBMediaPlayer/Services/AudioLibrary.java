/*
 * Queries the device's external MediaStore for audio rows flagged as music, turns each row into an
 * AudioItem and returns them sorted by their title field. loadAudioItems does the work and calls
 * getGenreName once per row, which runs a separate genre query for that audio id. Results build up
 * in a list held by the instance, so each call to loadAudioItems appends to what earlier calls
 * loaded.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.ArrayList;
import java.util.Collections;

public class AudioLibrary
{
	private ContentResolver resolver;
	private ArrayList<AudioItem> audioItems;

	
	public AudioLibrary(ContentResolver resolver)
	{
		this.audioItems = new ArrayList<AudioItem>();
		this.resolver = resolver;
		
	}
	
	/**
	 * Returns the name from the first genre row linked to the audio id, or "unknown" when there is
	 * no row or the name is null or empty. The cursor is closed on both branches before the name
	 * is checked.
	 */
	public String getGenreName(int CurrentId)
	{
		Uri uri2 = Uri.parse("content :/ / media / external / audio / media /" + CurrentId + "/ genres");
		Uri genreUri = MediaStore.Audio.Genres.getContentUriForAudioId("external", CurrentId);
		
		Cursor cursor = resolver.query(genreUri, new String[] {MediaStore.Audio.GenresColumns.NAME}, null, null, null);
		String GenreName;
		
		if (cursor.moveToFirst()) 
		{
			GenreName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.GenresColumns.NAME));
			cursor.close();
		} else
		{
			GenreName = "unknown";
			cursor.close();
		}
		
		if (GenreName == null || GenreName.isEmpty())
			GenreName = "unknown";
		
		return GenreName;
	}
	
	public ArrayList<AudioItem> loadAudioItems()
	{
		ContentResolver musicResolver = resolver;
		Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] proj = { MediaStore.Audio.Media._ID, MediaStore.Audio.GenresColumns.NAME };
		// A null projection returns every column, and the selection keeps only rows whose IS_MUSIC
		// flag is 1.
		Cursor musicCursor = musicResolver.query(musicUri, null, MediaStore.Audio.Media.IS_MUSIC + " = 1", null, null);
		
		
		// A null cursor and an empty result both lead to the null return below, not to an empty
		// list.
		if(musicCursor!=null && musicCursor.moveToFirst())
		{
			int artistColumn = musicCursor.getColumnIndex
					(MediaStore.Audio.Media.ARTIST);
			int titleColumn = musicCursor.getColumnIndex 
					(MediaStore.Audio.Media.TITLE);
			int albumColumn = musicCursor.getColumnIndex
					(MediaStore.Audio.Media.ALBUM);
			int ColumnRaw = musicCursor.getColumnIndex
					(MediaStore.Audio.GenresColumns.NAME);
			int durationColumn = musicCursor.getColumnIndex
					(MediaStore.Audio.Media.DURATION);
			int songID = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
			
			//add songs to list
			do 
			{
				long thisId = musicCursor.getLong(songID);
				String thisArtist = musicCursor.getString(artistColumn);
				String thisTitle = musicCursor.getString(titleColumn);
				String thisAlbum = musicCursor.getString(albumColumn);
				// One extra genre query runs for each song, so loading cost grows with the number
				// of rows.
				String thisGenre = getGenreName(musicCursor.getInt(songID));
				
				long thisDuration = musicCursor.getLong(durationColumn);

				AudioItem audioItem = new AudioItem();
				//fill audioitem
				//audioimem -> thisID
				audioItem.setAudioId(thisId);//set audioItem Id
									
				//audioimem -> thisArtist
				audioItem.setTitle(thisArtist);//set audioItem Artist
			
				//audioimem -> thisTitle
				audioItem.setArtist(thisTitle);//set audioItem Title
			
				//audioimem -> thisAlbum
				audioItem.setAlbum(thisAlbum);//set audioItem Album
				
				audioItem.setDuration(thisDuration);//set AudioItem Duration

				//audioimem -> thisGenre
				audioItem.setGenre(thisGenre);//set AudioItem GENRE
					
				//add to audioItem to list
				audioItems.add(audioItem);
			}
			while (musicCursor.moveToNext());
	
			musicCursor.close();
			
			//sort alphabetically by title
			Collections.sort(audioItems, new AudioTitleComparator(this));
			
			return audioItems;
		}
		else
		{
			if (musicCursor != null)
				musicCursor.close();
			return null;
		}
		
	}
}
