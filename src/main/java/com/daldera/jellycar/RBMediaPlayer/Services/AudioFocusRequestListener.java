/*
 * Audio focus listener that onPrepared registers while requesting focus; it holds the service but
 * ignores every focus change.
 */
package com.daldera.jellycar.RBMediaPlayer.Services;

import android.media.AudioManager;

class AudioFocusRequestListener implements AudioManager.OnAudioFocusChangeListener {


    final AudioPlayerService service;
    AudioFocusRequestListener(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
