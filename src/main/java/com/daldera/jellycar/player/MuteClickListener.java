package com.daldera.jellycar.player;

import android.media.AudioManager;
import android.view.View;
import android.widget.ToggleButton;

import com.daldera.jellycar.RBUtils.VolumeManager;

import java.util.ArrayList;

/**
 * Mutes the music stream while the mute toggle is checked.
 */
class MuteClickListener implements View.OnClickListener {
    final TopBarFragment TBF;
    final ToggleButton muteToggle;

    MuteClickListener(TopBarFragment tBF, ToggleButton muteToggle)
    {
        this.TBF = tBF;
        this.muteToggle = muteToggle;
    }

    @Override
    public void onClick(View v)
    {
        ArrayList<Integer> streams = new ArrayList<Integer>();
        streams.add(AudioManager.STREAM_MUSIC);
        VolumeManager.getInstance(this.TBF.context).setStreamsMuted(streams, this.muteToggle.isChecked());
    }
}
