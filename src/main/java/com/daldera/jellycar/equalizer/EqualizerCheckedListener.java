/*
 * Switches the shared equalizer on or off to match its checkbox. It then updates the status text,
 * the band controls through the fragment's setControlsEnabled or setControlsDisabled, and the
 * stored equalizer flag.
 */
package com.daldera.jellycar.equalizer;

import android.content.res.Resources;
import android.widget.CompoundButton;

import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class EqualizerCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final EqualizerFragment fragment;
    final Resources resources;

    EqualizerCheckedListener(EqualizerFragment fragment, Resources res) {
        this.fragment = fragment;
        this.resources = res;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            //enable Equalizer
            AudioPlayerService.equalizer.setEnabled(true);

            //change the equalizer status text
            fragment.eqStatusText.setText("Equalizer Is ON");

            // Turns the five band labels blue and enables the five band sliders; the off branch
            // grays and disables the same ones.
            fragment.setControlsEnabled(resources);
            fragment.settings.setEqEnabled(true);
        }
        else{
            //disable Equalizer
            AudioPlayerService.equalizer.setEnabled(false);

            fragment.eqStatusText.setText("Equalizer Is OFF");

            fragment.setControlsDisabled(resources);

            fragment.settings.setEqEnabled(false);
        }
    }
}
