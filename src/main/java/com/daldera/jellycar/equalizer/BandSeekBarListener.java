/*
 * Applies a band seek bar's position to the shared equalizer, then stores it in the owner's
 * settings; any exception is logged and dropped.
 */
package com.daldera.jellycar.equalizer;

import android.util.Log;
import android.widget.SeekBar;

import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final BandInfo band;
    final EqualizerFragment owner;

    BandSeekBarListener(EqualizerFragment owner, BandInfo band) {
        this.band = band;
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

            // Both branches subtract the range, because after the first one the value is at most
            // zero and the second test cannot pass. With a range of 1500, progress 1000 gives -500
            // and 2000 gives 500.
            if(progress<=band.getLevelRange()) {
                progress=-band.getLevelRange() + progress;
            }

            if(progress>band.getLevelRange()) {
                progress=progress - band.getLevelRange();
            }

            // The effect is set before the value is stored, so if the effect throws, the setting
            // keeps its old value.
            AudioPlayerService.equalizer.setBandLevel(band.getBandId(), (short) (progress));
            owner.settings.setEqBandProgress(band.getBandId(), (short) (progress));
        } catch (Exception e) {
            Log.d(EqualizerFragment.logTag, "setOnSeekBarChangeListener: " + e.getMessage());
        }
    }
}
