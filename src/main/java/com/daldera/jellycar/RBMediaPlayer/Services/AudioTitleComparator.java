/*
 * Orders AudioItems by case-sensitive String comparison of getTitle, so uppercase sorts before
 * lowercase; a null title on either side throws NullPointerException.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.Comparator;

class AudioTitleComparator implements Comparator<AudioItem> {
    final AudioLibrary library;

    AudioTitleComparator(AudioLibrary library)
    {
        this.library = library;
    }

    @Override
    public int compare(AudioItem a, AudioItem b) 
    {
        return a.getTitle().compareTo(b.getTitle());
    }
}
