/*
 * Reads the album list on a background thread and hands it to listener on the main thread. A null
 * or empty query result comes back as null, and onPostExecute passes on only non-null lists, so a
 * receiver never sees an empty list.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.os.AsyncTask;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AlbumItem;

import java.util.ArrayList;

public class AlbumLoadTask extends AsyncTask<ArrayList<AlbumItem>, Integer, ArrayList<AlbumItem>> {

    AlbumQuery albumQuery;
    AlbumListCallback callback;
    /**
     * Delivery goes through this field, not the callback given to the constructor, so it has to be
     * set before execute.
     */
    public AlbumListCallback listener = null;


    public AlbumLoadTask(AlbumQuery albumQuery, final AlbumListCallback callback) {
        this.albumQuery = albumQuery;
        this.callback = callback;
    }
    @Override
    protected ArrayList<AlbumItem> doInBackground(ArrayList<AlbumItem>... arrayLists) {
        return loadAlbums(arrayLists);
    }

    protected ArrayList<AlbumItem> loadAlbums(ArrayList<AlbumItem>... arrayLists) {
        ArrayList<AlbumItem> albums = albumQuery.queryAlbums();
        if (albums != null && !albums.isEmpty()) {
            return albums;
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumItem> result) {
        deliverAlbums(result);
    }

    protected void deliverAlbums(final ArrayList<AlbumItem> result) {
        if (result != null) {
            listener.onAlbumsLoaded(result);
        }
    }


}
