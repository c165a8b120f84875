/*
 * On every progress change, writes the slider's speed threshold to settings and updates the km/h
 * label.
 */
package com.daldera.jellycar.config;

import android.widget.SeekBar;

class TruckTimerSeekListener
        implements SeekBar.OnSeekBarChangeListener {

    final TruckTimerFragment fragment;

    TruckTimerSeekListener(TruckTimerFragment intentFragment) {
        fragment = intentFragment;
    }


    /**
     * fromUser is ignored, so changes set from code are saved too; progress 12, for example,
     * stores 12 and shows "12 km/h".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.settings.setTruckTimerSpeedThreshold(progress);
        fragment.thresholdValue.setText(String.valueOf(progress) + " km/h");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
