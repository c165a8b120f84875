package com.daldera.jellycar.RBMediaPlayer.ui;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.Comparator;

/**
 * Orders the genre list by the genre name.
 */
class GenreComparator implements Comparator<AudioItem>
{
    final MusicPlayerFragment fragment;

    GenreComparator(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int compare(AudioItem a, AudioItem b)
    {
        return a.getGenre().compareToIgnoreCase(b.getGenre());
    }
}
