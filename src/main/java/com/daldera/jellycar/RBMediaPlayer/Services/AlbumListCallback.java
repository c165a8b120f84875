/*
 * Receives the album list from a finished load; AlbumLoadTask only calls it with a non-empty list.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AlbumItem;

import java.util.ArrayList;

public interface AlbumListCallback {
    void onAlbumsLoaded(ArrayList<AlbumItem> albums);
}
