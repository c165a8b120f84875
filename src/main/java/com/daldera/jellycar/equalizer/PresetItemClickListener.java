package com.daldera.jellycar.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.equalizer.presets.Preset;

/**
 * Applies the tapped preset row to the shared equalizer and saves its index.
 */
class PresetItemClickListener implements AdapterView.OnItemClickListener {

    final EqualizerFragment fragment;

    PresetItemClickListener(EqualizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Preset preset = (Preset) fragment.presetsListView.getItemAtPosition(position);
        // The Preset's strength value is passed to usePreset as the preset index.
        AudioPlayerService.equalizer.usePreset(preset.getStrength());
        // The chosen preset is saved, as the band, bass boost and reverb listeners save theirs.
        fragment.settings.setPresetId(preset.getStrength());
    }
}
