/*
 * Receives loaded tracks; AudioLoadTask only calls it with a non-empty list.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.ArrayList;

public interface AudioListCallback {
    void onAudioListLoaded(ArrayList<AudioItem> audioItems);
}
