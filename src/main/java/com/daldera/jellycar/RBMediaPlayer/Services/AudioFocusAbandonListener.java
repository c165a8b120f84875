/*
 * Audio focus listener holding a reference to the player service; it takes no action on any focus
 * change it receives.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.media.AudioManager;

class AudioFocusAbandonListener implements AudioManager.OnAudioFocusChangeListener {


    final AudioPlayerService service;
    AudioFocusAbandonListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
