package com.daldera.jellycar.RBMediaPlayer.ui;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.Comparator;

/**
 * Orders the artist list by the artist name, which createArtistItems keeps in the title field.
 */
class ArtistComparator implements Comparator<AudioItem>
{
    final MusicPlayerFragment fragment;

    ArtistComparator(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int compare(AudioItem a, AudioItem b)
    {
        return a.getTitle().compareToIgnoreCase(b.getTitle());
    }
}
