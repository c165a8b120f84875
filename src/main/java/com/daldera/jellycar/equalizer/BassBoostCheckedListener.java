/*
 * Reacts to the bass boost checkbox by switching the player's bass boost. It then mirrors the
 * result in the fragment's label color, in whether its seek bar is enabled, and in the stored
 * settings. Checking the box can fail when the effect is not supported, and that rolls the box
 * back.
 */
package com.daldera.jellycar.equalizer;

import android.content.res.Resources;
import android.widget.CompoundButton;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class BassBoostCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final EqualizerFragment fragment;
    final Resources resources;

    BassBoostCheckedListener(EqualizerFragment fragment, Resources res) {
        this.fragment = fragment;
        this.resources = res;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if(b){
            //enabled checkbox

            //check if Bass Boost is supported
            boolean isSupported = AudioPlayerService.enableBassBoost(true);
            // enableBassBoost(true) returns whether the effect could be turned on, and that result
            // picks between lighting up the controls and rolling the box back.
            if(isSupported){
                fragment.bassBoostText.setTextColor(resources.getColor(R.color.neon_blue));
                fragment.settings.setBassBoostEnabled(true);
                fragment.bassBoostSeekBar.setEnabled(true);
            }
            else{
                fragment.bassBoostSeekBar.setEnabled(false);
                fragment.settings.setBassBoostEnabled(true);
                // Unchecking the box inside this listener fires it again with b false. The else
                // branch then runs too: it calls enableBassBoost(false), stores false in settings
                // and disables the seek bar.
                fragment.bassBoostCheckBox
                        .setChecked(false);
                fragment.bassBoostText.setTextColor(resources.getColor(R.color.light_gray));

            }
        }
        else{
            AudioPlayerService.enableBassBoost(false);
            fragment.bassBoostText.setTextColor(resources.getColor(R.color.light_gray));
            fragment.settings.setBassBoostEnabled(false);
            fragment.bassBoostSeekBar.setEnabled(false);


        }
    }
}
