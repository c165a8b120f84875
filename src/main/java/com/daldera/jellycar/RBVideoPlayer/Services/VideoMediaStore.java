/*
 * Reads all external video entries from the platform MediaStore through a ContentResolver and
 * turns each row into a VideoItem with id, artist, title, album and duration. A query that fails
 * or finds no rows yields null.
 */
package com.daldera.jellycar.RBVideoPlayer.Services;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;

import java.util.ArrayList;

public class VideoMediaStore {

    /**
     * queryVideos appends to this list and returns it, so it holds the items from every call on
     * this instance.
     */
    private ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
    private ContentResolver resolver;

    public VideoMediaStore(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public ArrayList<VideoItem> queryVideos() {

        // Query the MediaStore database for all the video files on the device
        Uri musicUri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = resolver.query(musicUri, null, null, null, null);

        // moveToFirst fails on an empty result; the cursor is closed before returning null.
        if (musicCursor == null || !musicCursor.moveToFirst()) {
            if (musicCursor != null)
                musicCursor.close();
            return null;
        }

        // Grab the column indicies
        int artistColumn = musicCursor.getColumnIndex
                (MediaStore.Video.Media.ARTIST);
        int titleColumn = musicCursor.getColumnIndex
                (MediaStore.Video.Media.TITLE);
        int albumColumn = musicCursor.getColumnIndex
                (MediaStore.Video.Media.ALBUM);
        int durationColumn = musicCursor.getColumnIndex
                (MediaStore.Video.Media.DURATION);
        int idColumn = musicCursor.getColumnIndex
                (MediaStore.Video.Media._ID);

        // Iterate over the results and build the video item models
        do {
            // A do-while is used because moveToFirst already placed the cursor on the first row.
            videos.add(
                    new VideoItem(musicCursor.getLong(idColumn),
                            musicCursor.getString(artistColumn),
                            musicCursor.getString(titleColumn),
                            musicCursor.getString(albumColumn),
                            musicCursor.getLong(durationColumn))
            );
        }
        while (musicCursor.moveToNext());
        // The cursor is closed only after all rows are copied into items.
        musicCursor.close();

        return this.videos;
    }
}
