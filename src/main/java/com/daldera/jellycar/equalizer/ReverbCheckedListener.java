/*
 * Turns preset reverb on or off from its checkbox through the player service. It then saves the
 * flag and sets the reverb label color to match; both branches do the same three steps with
 * opposite values.
 */
package com.daldera.jellycar.equalizer;

import android.content.res.Resources;
import android.widget.CompoundButton;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class ReverbCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final EqualizerFragment fragment;
    final Resources resources;

    ReverbCheckedListener(EqualizerFragment fragment, Resources res) {
        this.fragment = fragment;
        this.resources = res;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            AudioPlayerService.enableReverb(true);
            fragment.settings.setPresetReverbEnabled(true);
            fragment.reverbNameText.setTextColor(resources.getColor(R.color.neon_blue));
        }
        else{
            AudioPlayerService.enableReverb(false);
            fragment.settings.setPresetReverbEnabled(false);
            fragment.reverbNameText.setTextColor(resources.getColor(R.color.light_gray));
        }
    }
}
