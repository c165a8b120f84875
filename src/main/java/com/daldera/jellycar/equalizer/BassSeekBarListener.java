/*
 * Drives the shared bass boost from a seek bar: any positive position enables it and zero disables
 * it. The strength the effect reports is then written back to the bar and to settings.
 */
package com.daldera.jellycar.equalizer;

import android.util.Log;
import android.widget.SeekBar;

import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class BassSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final EqualizerFragment owner;

    BassSeekBarListener(EqualizerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            AudioPlayerService.bassBoost.setEnabled(progress>0 ? true : false);
            AudioPlayerService.bassBoost.setStrength((short) progress);
            // The rounded strength, not the raw progress, is stored, so the bar and the settings
            // show what the effect applied.
            owner.bassBoostSeekBar.setProgress(AudioPlayerService.bassBoost.getRoundedStrength());
            owner.settings.setBassBoostLevel(AudioPlayerService.bassBoost.getRoundedStrength());

        } catch (Exception e) {
            Log.d(EqualizerFragment.logTag, "bassSeekbar.onProgressChanged" + e.getMessage());
        }
    }
}
