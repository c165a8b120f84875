package com.daldera.jellycar.RBMediaPlayer.ui;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.Comparator;

/**
 * Orders the album list by the album name.
 */
class AlbumComparator implements Comparator<AudioItem>
{
    final MusicPlayerFragment fragment;

    AlbumComparator(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int compare(AudioItem a, AudioItem b)
    {
        return a.getAlbum().compareToIgnoreCase(b.getAlbum());
    }
}
