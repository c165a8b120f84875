/*
 * Reads audio rows from the device media store and turns each music track into an AlbumItem, so an
 * album with several tracks yields several items. queryAlbums opens a cursor on external audio,
 * walks every row, closes the cursor and returns the filled list, or null when the cursor is null
 * or has no rows.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AlbumItem;

import java.util.ArrayList;

public class AlbumQuery {

    /**
     * Kept across calls; each queryAlbums call appends to it.
     */
    private ArrayList<AlbumItem> albums = new ArrayList<>();
    private ContentResolver contentResolver;
    public AlbumQuery(final ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
    public ArrayList<AlbumItem> queryAlbums() {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AlbumColumns.ALBUM,
                MediaStore.Audio.AlbumColumns.ARTIST};
        // Limits rows to tracks the media store flags as music.
        String selection = MediaStore.Audio.AudioColumns.IS_MUSIC + " " + "= 1";
        Cursor c = contentResolver.query(uri, projection, selection, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                int albumIdColumn = c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
                int albumColumn = c.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                int artistColumn = c.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
                do {
                    albums.add(new AlbumItem(c.getLong(albumIdColumn), c.getString(albumColumn),
                            c.getString(albumColumn), c.getString(artistColumn)));
                } while (c.moveToNext());
                c.close();
                return albums;
            }
            c.close();
        }
        // Reached when the query gives no cursor or no rows.
        return null;
    }

}
