/*
 * Applies the level of the tapped reverb row to the player's preset reverb and stores that level
 * as the chosen reverb id.
 */
package com.daldera.jellycar.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class ReverbItemClickListener implements AdapterView.OnItemClickListener {

    final EqualizerFragment fragment;

    ReverbItemClickListener(EqualizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's item, which is a NamedLevel because the fragment
        // fills the reverb list with them.
        NamedLevel named = (NamedLevel) fragment.fxListView.getItemAtPosition(position);
        AudioPlayerService.setPresetReverb(true, named.getLevel());
        fragment.settings.setPresetReverbId(named.getLevel());
    }
}
