/*
 * Turns equalizer presets on or off from its checkbox. It applies a preset to the shared
 * equalizer, saves the enabled flag and colors the preset label to match.
 */
package com.daldera.jellycar.equalizer;

import android.content.res.Resources;
import android.widget.CompoundButton;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class PresetsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final EqualizerFragment fragment;
    final Resources resources;

    PresetsCheckedListener(EqualizerFragment fragment, Resources res) {
        this.fragment = fragment;
        this.resources = res;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            // Turning presets on applies the preset id stored in settings.
            AudioPlayerService.equalizer.usePreset(fragment.settings.getPresetId());
            // Only the enabled flag is written; the stored preset id is left alone, so checking
            // the box again reapplies the last chosen preset.
            fragment.settings.setPresetEnabled(true);
            fragment.presetsNameText.setTextColor(resources.getColor(R.color.neon_blue));
        }
        else{
            // Turning presets off goes back to preset index 0.
            AudioPlayerService.equalizer.usePreset((short) 0);
            fragment.settings.setPresetEnabled(false);
            fragment.presetsNameText.setTextColor(resources.getColor(R.color.light_gray));
        }

    }
}
